#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) with cwd = project basedir.
# 1. unpack every AAR copied by dependency:copy into target/aar/<name>/
# 2. put every AAR's classes.jar (+ libs/*.jar) on the classpath by unzipping into target/classes
#    (androidx.test:monitor goes to target/test-classes: test-only)
# 3. aapt: compile app res + all AAR res against Debian's framework-res.apk -> R.java (one per package) + resources apk
# 4. write com/android/tools/test_config.properties for Robolectric
set -euo pipefail
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_PACKAGE=com.galbebex.frasespositivas
T=target
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

res_args=(-S src/main/res)
pkgs=()
# material + fab first so that their values win over appcompat's on duplicates (aapt: first -S wins)
aars=$(ls "$T"/aar-files/*.aar)
for f in $(grep -E '/(material|fab)\.aar$' <<<"$aars"; grep -vE '/(material|fab)\.aar$' <<<"$aars"); do
  name=$(basename "$f" .aar)
  d="$T/aar/$name"
  mkdir -p "$d"
  (cd "$d" && jar xf "../../../$f")
  dest="$T/classes"; [ "$name" = monitor ] && dest="$T/test-classes"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$dest" && jar xf "$OLDPWD/$j")
  done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  pkgs+=("$pkg")
done
rm -rf "$T/classes/META-INF/MANIFEST.MF"

extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx "$APP_PACKAGE" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" \
  $( [ -d src/main/assets ] && echo "-A src/main/assets" ) \
  --custom-package "$APP_PACKAGE" --extra-packages "$extra" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
echo "android-prepare: $(ls "$T"/aar | wc -l) AARs, R classes for ${#pkgs[@]} packages"
