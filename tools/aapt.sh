#!/bin/bash
# Unpacks the aar dependencies, puts their classes on the classpath and makes R with Debian's aapt.
set -e
BASE="$1"; TARGET="$2"
AARS="$TARGET/aars"; CLASSES="$TARGET/classes"; GEN="$TARGET/generated-sources/r"
mkdir -p "$CLASSES" "$GEN" "$TARGET/test-classes/com/android/tools"
RES_ARGS=(); PACKAGES=()
for aar in "$AARS"/*.aar; do
    dir="${aar%.aar}"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    fi
    if [ ! -f "$dir/.unpacked" ]; then
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$CLASSES" -x 'META-INF/*'
        done
        touch "$dir/.unpacked"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        RES_ARGS+=(-S "$dir/res")
        PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay -J "$GEN" -M "$BASE/src/main/AndroidManifest.xml" \
    -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    ${EXTRA:+--extra-packages "$EXTRA"} -F "$TARGET/resources.ap_"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$TARGET/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_custom_package=com.synerel.housekeeper.gcym
PROPS
