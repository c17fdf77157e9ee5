#!/bin/bash
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied every AAR
# into target/aar/{main,test}/<group path>/<artifact>/<version>/<artifact>-<version>.aar (repository layout).
# 0. unpacks each AAR beside itself (classes.jar, libs/, res/, assets/, AndroidManifest.xml, R.txt) and makes its res aapt-1-clean
# 1. puts each AAR's classes.jar (and libs/*.jar) into target/classes (test AARs: target/test-classes)
# 2. runs aapt over src/main/res plus every library's res -> R.java for the app and each library package, resources.ap_
# 3. writes Robolectric's com/android/tools/test_config.properties
# 4. links src/main/java and stubs/, less the pom's build.excluded list ($2), into target/src-main, the compile root
set -euo pipefail
T=$(cd "$1" && pwd); B=$(pwd)
rm -rf "$T/src-main"; mkdir -p "$T/src-main"
EXCLUDED=" $(echo ${2:-}) "
for root in src/main/java stubs; do
  [ -d "$root" ] || continue
  (cd "$root" && find . -name '*.java' -o -name '*.kt') | sed 's|^\./||' | while read -r f; do
    [[ $root = src/main/java && $EXCLUDED == *" $f "* ]] && continue
    mkdir -p "$T/src-main/$(dirname "$f")"; ln -s "$B/$root/$f" "$T/src-main/$f"
  done
done

FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)

for aar in $(find "$T/aar" -name '*.aar'); do
  d=${aar%.aar}
  [ "$d/.stamp" -nt "$aar" ] && continue
  rm -rf "$d"; mkdir -p "$d"
  unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' 'assets/*' AndroidManifest.xml R.txt -d "$d" 2>/dev/null || [ $? -eq 11 ]
  # aapt 1 does not know AAPT2's <id name=".."/>, rejects a format on a framework attr in a styleable,
  # and (in overlays) a forward reference @id/x to an id declared later with @+id/x
  find "$d/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's{"\@id/}{"\@+id/}g' {} + 2>/dev/null || true
  find "$d/res" -path '*/values*/*.xml' -exec perl -0pi -e \
    's{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
     s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g;
     s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g' {} + 2>/dev/null || true
  touch "$d/.stamp"
done

for kind in main test; do
  dest=$T/classes; [ $kind = test ] && dest=$T/test-classes
  mkdir -p "$dest"
  find "$T/aar/$kind" \( -name classes.jar -o -path '*/libs/*.jar' \) 2>/dev/null | sort | while read -r jar; do
    unzip -qo "$jar" -d "$dest" -x 'META-INF/MANIFEST.MF' 2>/dev/null || [ $? -eq 11 ]
  done
done

RES=(); PKGS=()
for m in $(find "$T/aar/main" -name AndroidManifest.xml | sort); do
  d=$(dirname "$m")
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)
  # an R class only for packages whose code uses one (non-empty R.txt): halves the generated R sources
  [ -s "$d/R.txt" ] && [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && PKGS+=("$p")
done
mkdir -p "$T/generated-sources/r"
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${RES[@]}" "${ASSETS[@]}" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_custom_package=$APP_PKG
PROPS
