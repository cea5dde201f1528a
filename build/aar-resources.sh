#!/bin/bash
# Unpacks the classes of every AAR into the classes folder, then builds R and the resource APK
# that Robolectric loads. Arguments: the AAR folder, the R source folder, the classes folder.
set -e
aars=$1 gen=$2 classes=$3
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
mkdir -p "$gen" "$classes" "$target/test-classes/com/android/tools"
res=()
for aar in "$aars"/*.aar; do
    dir="$target/aar-unpacked/$(basename "$aar" .aar)"
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'
    done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
packages=androidx.appcompat:androidx.appcompat.resources:androidx.cardview:androidx.coordinatorlayout
packages=$packages:androidx.core:androidx.fragment:androidx.recyclerview:androidx.transition
packages=$packages:androidx.viewpager:androidx.viewpager2:com.google.android.material
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
    -M "$base/src/main/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" -F "$target/resources.apk" -S "$base/src/main/res" "${res[@]}"
echo "android_resource_apk=$target/resources.apk" > "$target/test-classes/com/android/tools/test_config.properties"
