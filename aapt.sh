#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar (their classes into target/classes) and
# target/test-aar (into target/test-classes), and has Debian's aapt make R for the app and each
# AAR of the app, and the resource package that Robolectric loads.
set -e
cd "$(dirname "$0")"
res=()
pkgs=()
for aar in target/aar/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d target/classes -x 'META-INF/*'; fi
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
for aar in target/test-aar/*.aar; do
    unzip -qo -p "$aar" classes.jar > "${aar%.aar}.jar"
    unzip -qo "${aar%.aar}.jar" -d target/test-classes -x 'META-INF/*'
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/heartlv.ap_
