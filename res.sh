#!/bin/bash
# Unpacks the AARs, puts their classes on the class path and links all resources with aapt
# into <build>/res.ap_, writing R.java for the app, its modules and every AAR package.
set -e
cd "$(dirname "$0")"
B=${1:-target}
mkdir -p $B/classes $B/generated-sources/r
for f in $B/aar/*.aar; do
  d=${f%.aar}
  [ -d $d ] && [ $d -nt $f ] && continue
  rm -rf $d; mkdir -p $d; unzip -qo $f -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $B/classes -x 'META-INF/*'; done
  # Debian's framework (API 29) has no android:lStar: declare it as the app attribute the classes read.
  # and this aapt reads ids only in the <item type="id"> form.
  [ -d $d/res ] && grep -rlE 'name="android:lStar"|<id name=' $d/res | xargs -r sed -i -E \
    -e 's|<attr name="android:lStar"/>|<attr format="float" name="android_lStar"/>|' -e 's|<id name="([^"]*)" */>|<item type="id" name="\1"/>|'
  touch $d
done
S=; P=
for d in $B/aar/*/; do
  case $d in */com.android.support.*) continue;; esac   # support-library AARs: classes only, their res clash with AndroidX
  if [ -d $d/res ]; then S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([a-zA-Z0-9._]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -F $B/res.ap_ -J $B/generated-sources/r \
  --extra-packages com.peldavik.qisme.appmaster:com.peldavik.qisme.auth:com.peldavik.sdk:com.vanniktech.emoji.one$P
