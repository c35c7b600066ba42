#!/usr/bin/env bash
# Run by Maven (generate-sources). Puts the AARs' classes on the class path, compiles the resources
# with Debian's aapt into R classes (the app's and every library's), and lays out the sources that are
# built: src/main/java and stubs/, less the files named in sources-out-of-build.txt.
set -euo pipefail
T=target
APP_PACKAGE=ps.remote.play.playstation.controller.games
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. AARs: classes (and bundled jars) into target/classes, resources into target/aar-x/NAME.
if [ ! -f "$T/aar-x/.done" ]; then
  rm -rf "$T/aar-x"; mkdir -p "$T/aar-x" "$T/classes"
  for aar in "$T"/aar/*.aar; do
    name=$(basename "$aar" .aar); dir="$T/aar-x/$name"
    mkdir -p "$dir"
    unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -x "META-INF/*" -d "$T/classes" || [ $? -eq 11 ]; fi
      # Kotlin needs each library's META-INF/*.kotlin_module to see its top-level functions.
      if [ -f "$jar" ]; then unzip -q -o "$jar" 'META-INF/*.kotlin_module' -d "$T/classes" 2>/dev/null || true; fi
    done
    if [ -d "$dir/res" ]; then
      # This aapt is older than the AARs: no <id name=.../> in values, no android:lStar.
      find "$dir/res" -name '*.xml' -path '*values*' -print0 | xargs -0 -r sed -i \
        -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="\([^"]*\)"></id>#<item type="id" name="\1"/>#g' \
        -e '/<attr name="android:lStar"\s*\/>/d' -e '/<attr name="lStar"/d'
      find "$dir/res" -name '*.xml' -print0 | xargs -0 -r sed -i -e '/android:lStar=/d'
    fi
  done
  touch "$T/aar-x/.done"
fi

# 2. The sources that are built.
rm -rf "$T/build-src"; mkdir -p "$T/build-src"
out=$(mktemp)
sed -e 's/#.*//' -e 's/[[:space:]]*$//' sources-out-of-build.txt | sed '/^$/d' | sort -u > "$out"
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort) \
  | comm -23 - "$out" | (cd src/main/java && xargs -r cp --parents -t "../../../$T/build-src")
[ -d stubs ] && (cd stubs && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' \
  | xargs -r cp --parents -t "../$T/build-src")
rm -f "$out"

# 3. Resources: R for the app and for each library package, and the resource APK for Robolectric.
res_args=(); pkgs=()
for dir in "$T"/aar-x/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' co.garrebex.mladkit co.garrebex.psstore "${pkgs[@]}" | sort -u | paste -sd:)
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
mkdir -p "$T/build-src"
aapt package -f -m --auto-add-overlay -J "$T/build-src" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" "${assets[@]}" --extra-packages "$extra" \
  -I "$FRAMEWORK" -F "$T/resources.ap_" >/dev/null

# 4. Where Robolectric finds the manifest and the resources.
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
