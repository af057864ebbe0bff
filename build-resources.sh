#!/usr/bin/env bash
# Opens the AARs that Maven copied to target/aars: their classes go onto the classpath (test-only
# AARs into test-aar-classes, which surefire adds), their res/ and packages go to aapt, which makes R.java and the
# resource APK that Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
target=$1
res=(); packages=()
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/aar"
for aar in "$target"/aars/*.aar; do
  dir="$target/aar/$(basename "$aar" .aar)"
  rm -rf "$dir"; unzip -q -o "$aar" -d "$dir"
  case $(basename "$aar") in androidx.test*) classes=test-aar-classes ;; *) classes=classes ;; esac
  unzip -q -o "$dir/classes.jar" -d "$target/$classes"
  [ "$classes" = classes ] || continue
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.apk"
echo "android_resource_apk=$target/resources.apk" > "$target/test-classes/com/android/tools/test_config.properties"
