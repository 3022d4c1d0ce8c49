#!/usr/bin/env bash
# The start: builds the app, then launches MainActivity under Robolectric and plays the Unity
# game's part. Arguments: see README.md.
set -e
root=$(cd "$(dirname "$0")" && pwd)
mvn -q -B -f "$root/pom.xml" test-compile dependency:build-classpath -Dmdep.outputFile="$root/target/classpath.txt" >&2
exec java -Drobolectric.usePreinstrumentedJars=false \
    -cp "$root/target/test-classes:$root/target/classes:$(cat "$root/target/classpath.txt")" \
    com.lorlarix.myrichcar.Start "$@"
