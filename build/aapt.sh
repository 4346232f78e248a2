#!/usr/bin/env bash
# Android build steps that Maven has no plugin for here: runs Debian's aapt over src/main/res and the
# unpacked AARs' res/ (R classes for the app and each library package, and the resource package that
# Robolectric loads), merges the AARs' classes.jar files into one jar for javac and surefire, and writes
# Robolectric's test_config.properties.
set -euo pipefail
target=$(readlink -f "$1")
cd "$(dirname "$0")/.."
aars="$target/aars"
for aar in "$aars"/*.aar; do
  dir="${aar%.aar}"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then rm -rf "$dir"; unzip -qo "$aar" -d "$dir"; fi
done
framework=/usr/share/android-framework-res/framework-res.apk

res_args=(-S src/main/res)
packages=()
for dir in "$aars"/*/; do
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -n "$package" ]; then packages+=("$package"); fi
done

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -J "$target/generated-sources/r" \
  -M src/main/AndroidManifest.xml \
  "${res_args[@]}" -A src/main/assets \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -I "$framework" \
  -F "$target/resources.ap_"

jar="$target/aar-jars/aars.jar"
if [ ! -f "$jar" ] || [ -n "$(find "$aars" -mindepth 1 -maxdepth 1 -type d -newer "$jar")" ]; then
  rm -rf "$target/aar-classes" && mkdir -p "$target/aar-classes" "$target/aar-jars"
  for classes in "$aars"/*/classes.jar; do
    unzip -qo "$classes" -d "$target/aar-classes"
  done
  rm -rf "$target/aar-classes/META-INF"
  (cd "$target/aar-classes" && jar cf "$jar" .)
fi

config="$target/test-classes/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPERTIES
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.music.hero.free.music
PROPERTIES
