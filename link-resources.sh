#!/bin/sh
# Run by the build (maven-antrun-plugin) with the path of every AAR dependency: unpacks each one,
# puts its classes on the class path, and links the app's res/ with theirs through Debian's aapt
# into the R sources (one R class for the app and for each library package) and the resource apk
# that Robolectric reads, named in com/android/tools/test_config.properties.
set -e
cd "$(dirname "$0")"
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res="-S src/main/res"
packages=""
for aar in "$@"; do
    artifact=$(dirname "$(dirname "$aar")")
    dir=$t/aar/$(basename "$(dirname "$artifact")")-$(basename "$artifact")
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d $t/classes; fi
    if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
    packages="$packages${packages:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r --extra-packages "$packages" -F $t/resources.ap_
echo "android_resource_apk=$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
