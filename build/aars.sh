#!/bin/sh
# Run by Maven in generate-sources: unpacks the AARs copied to target/aars, puts their classes in
# target/classes, compiles all resources with Debian's aapt into target/app.apk, compiles the
# libraries' R classes (the committed R.java is the app's own) and writes the config Robolectric reads.
set -e
out=target
rm -rf $out/aar $out/r
mkdir -p $out/aar $out/r $out/classes/com/android/tools
res="" packages=""
for aar in $out/aars/*.aar; do
  dir=$out/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d $out/classes; fi
  if [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then
    # aapt 1 takes no <id name=.../> in values
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g; s#</id>#</item>#g' {} +
    res="$res -S $dir/res"
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J $out/r -F $out/app.apk \
  --extra-packages "${packages#:}"
rm $out/r/com/zendanix/togel55/R.java
javac -nowarn -d $out/classes $(find $out/r -name R.java)
printf 'android_merged_manifest=src/main/AndroidManifest.xml\nandroid_resource_apk=%s/app.apk\nandroid_custom_package=com.zendanix.togel55\n' \
  $out > $out/classes/com/android/tools/test_config.properties
