#!/usr/bin/env bash
# Build step (generate-sources): makes the AARs in target/libs usable without the Android
# Gradle plugin. Their classes go to target/classes (androidx.test's to target/test-classes),
# and Debian's aapt writes R for the app and every library from src/main/res and the AARs' res.
set -euo pipefail
framework_res=$1
cd "$(dirname "$0")"
t=target
rm -rf $t/aar && mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r

unpack() { # aar, folder its classes go to
    local d=$t/aar/$(basename "$1" .aar)
    unzip -qo "$1" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qqo "$jar" -d "$2"
    done
    return 0
}

res_args=(-S src/main/res) packages=()
for aar in $t/libs/*.aar; do
    unpack "$aar" $t/classes
    d=$t/aar/$(basename "$aar" .aar)
    [ -d "$d/res" ] && res_args+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    # androidx.cardview's R is part of the app's own sources.
    [ "$pkg" != androidx.cardview ] && packages+=("$pkg")
done
for aar in $t/test-libs/*.aar; do
    [ -f "$aar" ] && unpack "$aar" $t/test-classes
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
    -I "$framework_res" -J $t/generated-sources/r -F $t/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"

cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.sytevo
PROPS
