#!/usr/bin/env bash
# Unpacks the project's AAR dependencies and compiles the Android resources with aapt.
# Called by Maven (exec-maven-plugin, phase generate-sources) after
# dependency:build-classpath has written the AAR lists:
#   target/aars-main.txt  AARs of scope compile/runtime (':'-separated paths in ~/.m2)
#   target/aars-test.txt  AARs of scope test (androidx.test:monitor, ...)
# Usage: android-res.sh BASEDIR BUILD_DIR EXTRA_APP_PACKAGES(colon-separated)
set -euo pipefail
base=$1 out=$2 app_pkgs=${3:-}
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw missing: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$out/aar" "$out/generated-sources/aapt"
mkdir -p "$out/aar" "$out/classes" "$out/test-classes" "$out/generated-sources/aapt"

res_args=(-S "$base/src/main/res")
pkgs=()

# unpack LISTFILE CLASSES_DIR COLLECT_RES(yes|no)
unpack() {
  local list aar name dir jar pkg aars
  list=$(cat "$1" 2>/dev/null || true)
  IFS=: read -r -a aars <<< "$list"
  for aar in "${aars[@]}"; do
    [ -n "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$out/aar/$name
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ ! -f "$jar" ] || unzip -qo "$jar" -d "$2"
    done
    if [ "$3" = yes ]; then
      # aapt (v1) rejects some newer forms that aapt2 accepts; rewrite them to their aapt1 equivalents:
      #   <id name="x"/>                        -> <item type="id" name="x"/>  (lifecycle 2.3, savedstate 1.1)
      #   <attr format="..." name="android:x"/> -> <attr name="android:x"/>    (constraintlayout 2.0)
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i \
        -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
        -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g' {} + 2>/dev/null || true
      #   forward references "@id/x" before the "@+id/x" in the same file  -> "@+id/x"  (material 1.4)
      find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} + 2>/dev/null || true
      if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
      if [ -f "$dir/AndroidManifest.xml" ]; then
        pkg=$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
        [ -z "$pkg" ] || pkgs+=("$pkg")
      fi
    fi
  done
}
unpack "$out/aars-main.txt" "$out/classes" yes
unpack "$out/aars-test.txt" "$out/test-classes" no

assets_args=()
if [ -d "$base/src/main/assets" ]; then assets_args=(-A "$base/src/main/assets"); fi
extra=$(IFS=:; echo "${pkgs[*]}")
if [ -n "$app_pkgs" ]; then extra="$extra:$app_pkgs"; fi

# One aapt run: the app's res first (highest priority), the AARs' res as overlays.
# -m -J: R.java for the manifest package and for every --extra-packages package (same ids, all final).
cmd=(aapt package -f -m --auto-add-overlay --custom-package app.launcher
  -M "$base/src/main/AndroidManifest.xml"
  -I "$fw"
  "${res_args[@]}"
  --extra-packages "$extra"
  -J "$out/generated-sources/aapt"
  ${assets_args[@]+"${assets_args[@]}"}
  -F "$out/resources.ap_")
printf '%q ' "${cmd[@]}" > "$out/aapt-command.txt"
"${cmd[@]}" || { echo "aapt failed: $(cat "$out/aapt-command.txt")" >&2; exit 1; }
