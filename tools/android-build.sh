#!/usr/bin/env bash
# Run by Maven at generate-sources. Maven puts no AAR on a class path, so this unpacks each AAR's
# classes into target/classes (test-only AARs into target/test-classes), links the app's and the
# AARs' resources with Debian's aapt into R.java and target/resources.ap_, and points Robolectric
# at that .ap_ (manifest, resources and assets).
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1 = AAR path, $2 = folder its classes go to
    local name dir
    name=$(basename "$1" .aar)
    dir=$target/aars/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$1" -d "$dir"
        # aapt v1 does not know AAPT2's <id name="x"/> form.
        if [ -d "$dir/res" ]; then
            { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g'
        fi
    fi
    mkdir -p "$2"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    return 0
}

tr ':' '\n' < $target/aars-main.txt | grep . > $target/aars-main.list || true
tr ':' '\n' < $target/aars-all.txt | grep . | grep -vxF -f $target/aars-main.list > $target/aars-test.list || true

res_args=()
packages=()
# appcompat first, so its resources win over the libraries it depends on.
for aar in $(grep '/appcompat-' $target/aars-main.list) $(grep -v '/appcompat-' $target/aars-main.list); do
    unpack "$aar" $target/classes
    dir=$target/aars/$(basename "$aar" .aar)
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
while read -r aar; do
    [ -n "$aar" ] && unpack "$aar" $target/test-classes
done < $target/aars-test.list

mkdir -p $target/generated-sources/r
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $framework \
    -S src/main/res "${res_args[@]}" -A src/main/assets \
    --extra-packages "$extra" -J $target/generated-sources/r -F $target/resources.ap_

mkdir -p $target/test-classes/com/android/tools
echo "android_resource_apk=$(pwd)/$target/resources.ap_" > $target/test-classes/com/android/tools/test_config.properties
