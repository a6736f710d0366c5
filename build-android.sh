#!/bin/bash
# Unpacks the AAR dependencies that Maven copied into target/aars and runs Debian's aapt:
# R.java for the app and every library package, and the resources apk Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
FRAMEWORK_RES="$1"
T=target
rm -rf $T/aar-unpacked && mkdir -p $T/aar-unpacked $T/classes $T/test-classes $T/generated-sources/aapt $T/android
res_args=()
packages=()
for aar in $T/aars/test/*.aar; do
    name=$(basename "$aar" .aar)
    out=$T/aar-unpacked/$name
    unzip -q -o "$aar" -d "$out"
    if [ -f "$T/aars/main/$name.aar" ]; then dest=$T/classes; else dest=$T/test-classes; fi
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
    [ "$dest" = "$T/classes" ] || continue
    if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then res_args+=(-S "$out/res"); fi
    if [ -s "$out/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)")
    fi
done
rm -f $T/classes/META-INF/MANIFEST.MF $T/test-classes/META-INF/MANIFEST.MF
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" \
    -S src/main/res "${res_args[@]}" -A src/main/assets --extra-packages "$extra" \
    -J $T/generated-sources/aapt -F $T/android/resources.ap_
