#!/usr/bin/env bash
# Unpacks every .aar in BUILD_DIR/aar-files (copied there by maven-dependency-plugin):
#   classes.jar and libs/*.jar   -> BUILD_DIR/classes (so this module's jar = all AAR classes)
#   res/, AndroidManifest.xml, R.txt -> BUILD_DIR/aar/<artifactId>-<version>/ (read by aapt)
# usage: unpack-aars.sh BUILD_DIR        needs: unzip
set -euo pipefail
BUILD=$1
command -v unzip >/dev/null || { echo "unzip not found: apt-get install unzip" >&2; exit 1; }
unzip_ok() { # exit code 11 only means that some listed names are not in the archive
    local rc=0
    unzip -qo "$@" >/dev/null 2>&1 || rc=$?
    [ $rc -eq 0 ] || [ $rc -eq 11 ] || { echo "unzip $* failed ($rc)" >&2; exit 1; }
}
mkdir -p "$BUILD/classes" "$BUILD/aar"
n=0
for f in "$BUILD"/aar-files/*.aar; do
    [ -e "$f" ] || continue
    name=$(basename "$f" .aar)
    dest=$BUILD/aar/$name
    n=$((n + 1))
    [ -f "$dest/.done" ] && [ "$dest/.done" -nt "$f" ] && [ -f "$BUILD/classes/.aar-classes" ] && continue
    rm -rf "$dest"
    mkdir -p "$dest"
    unzip_ok "$f" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$dest"
    for jar in "$dest/classes.jar" "$dest"/libs/*.jar; do
        [ -f "$jar" ] || continue
        unzip_ok "$jar" -x 'META-INF/MANIFEST.MF' -d "$BUILD/classes"
    done
    touch "$dest/.done"
done
touch "$BUILD/classes/.aar-classes"
echo "unpack-aars: $n AARs in $BUILD/aar, their classes in $BUILD/classes"
