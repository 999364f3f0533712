#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar and target/test-aar, puts their
# classes on the class paths, and makes R classes and the resource APK with Debian's aapt.
set -e
cd "$(dirname "$0")/target"
res=''
pkgs=''
for aar in aar/*.aar test-aar/*.aar; do
    dir=${aar%.aar}
    mkdir -p $dir
    (cd $dir && jar xf ../../$aar)
    classes=classes
    [ ${aar%%/*} = test-aar ] && classes=test-classes
    mkdir -p $classes
    [ -f $dir/classes.jar ] && (cd $classes && jar xf ../$dir/classes.jar)
    if [ ${aar%%/*} = aar ]; then
        [ -d $dir/res ] && res="$res -S $dir/res"
        pkgs="$pkgs$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml | head -1):"
    fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.apk \
    --extra-packages ${pkgs%:}
