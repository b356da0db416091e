#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the library AARs that copy-dependencies put in
# target/aar, puts their classes into target/classes, compiles the app's and the libraries' res with
# Debian's aapt into target/resources.ap_ (R classes into target/generated-sources/r) and writes the
# test_config.properties through which Robolectric finds them.
set -euo pipefail
target=$1
aars=$target/aar
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$aars/unpacked" "$target/classes" "$target/generated-sources/r" "$target/assets" \
         "$target/test-classes/com/android/tools"
res_args=(); packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); dir=$aars/unpacked/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; (cd "$dir" && jar xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && (cd "$target/classes" && jar xf "$jar")
    done
  fi
  # androidx (utilcode's runtime) brings classes only: its res clashes with the support library's
  case $name in androidx.*) continue;; esac
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$target/assets
android_custom_package=com.lorrodex.tools
PROPS
