#!/usr/bin/env bash
# Maven's generate-sources step for the Android parts: unpacks the AARs that copy-dependencies put in
# target/aar onto the class path, rewrites uCrop's support-library names to androidx, and runs Debian's
# aapt over the app's and every AAR's resources to make R and target/resources.ap_.
set -euo pipefail
FRAMEWORK_RES=$1
T=target
X=$T/aar-x
GEN=$T/generated-sources/r
rm -rf "$X" "$GEN" "$T/test-aar-classes"
mkdir -p "$X" "$GEN" "$T/classes" "$T/test-aar-classes"

res_args=()
packages=()
for aar in "$T"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$X/$name
    unzip -qo "$aar" -d "$dir"
    # Robolectric's own AARs go on the test class path only.
    dest=$T/classes
    [[ $name == monitor-* || $name == espresso-* ]] && dest=$T/test-aar-classes
    if [[ $name == ucrop-* ]]; then
        java -cp "$T/asm/*" build/SupportToAndroidx.java "$dir/classes.jar" "$dir/classes-androidx.jar"
        mv "$dir/classes-androidx.jar" "$dir/classes.jar"
        sed -i 's/android\.support\.v7\.widget\.Toolbar/androidx.appcompat.widget.Toolbar/g' "$dir"/res/layout*/*.xml
    fi
    [ -f "$dir/classes.jar" ] && unzip -qqo "$dir/classes.jar" -d "$dest"
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qqo "$jar" -d "$dest"
    done
    [[ $dest != "$T/classes" ]] && continue
    if [ -d "$dir/res" ]; then
        # Constructs that aapt v1 rejects in AAR resources.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' \
            -e 's/(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"/\1/g' \
            -e 's/<attr format="[^"]*"[[:space:]]+(name="android:)/<attr \1/g' {} +
        find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
        res_args+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" "${assets[@]}" -I "$FRAMEWORK_RES" \
    --extra-packages "$extra" -m -J "$GEN" -F "$T/resources.ap_"
