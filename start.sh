#!/bin/sh
# The start: builds, then boots MainActivity under Robolectric; the driver reads commands from
# standard input (see README) and prints what the Dart side would see.
set -e
cd "$(dirname "$0")"
mvn -q -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.excludeTypes=aar >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Drobolectric.logging=stderr \
    -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" org.moonfin.androidtv.AppDriver "$@"
