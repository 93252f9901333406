#!/usr/bin/env bash
# Android resource step of the Maven build (exec-maven-plugin, phase generate-sources).
#
#  1. explodes every AAR listed in $AAR_LIST (written by dependency:build-classpath, ':'-separated,
#     in Maven's resolution order) into target/aar/<name>/,
#  2. unpacks their classes.jar (+ libs/*.jar) into target/classes, which is on the javac, kotlinc
#     and surefire classpaths,
#  3. rewrites the aapt2-only syntax in the AAR values files that aapt v1 rejects,
#  4. compiles src/main/res + every AAR res/ dir with aapt v1 against framework-res.apk (API 29)
#     into target/android/resources.ap_ and R.java files in target/generated-sources/r: the app
#     package plus each library package with resources, except the library packages whose R.java
#     is checked in ($GIVEN_R_PACKAGES); their ids are pinned with a generated public.xml,
#     AARs listed only in $TEST_AAR_LIST (test scope) go to target/test-classes instead,
#  5. writes com/android/tools/test_config.properties for Robolectric into target/test-classes.
set -euo pipefail

: "${BASEDIR:?}" "${BUILD_DIR:?}" "${AAR_LIST:?}"
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_PACKAGE=${APP_PACKAGE:-com.zenlavex}
MANIFEST=${MANIFEST:-$BASEDIR/src/main/AndroidManifest.xml}
APP_RES=${APP_RES:-$BASEDIR/src/main/res}
APP_ASSETS=${APP_ASSETS:-$BASEDIR/src/main/assets}
JAVA_SRC=${JAVA_SRC:-$BASEDIR/src/main/java}
MIN_SDK=${MIN_SDK:-21}
# library packages whose R.java is in src/main/java with fixed ids
GIVEN_R_PACKAGES=${GIVEN_R_PACKAGES:-"androidx.cardview androidx.lifecycle.runtime androidx.lifecycle.viewmodel.savedstate"}
TOOLS=$(cd "$(dirname "$0")" && pwd)

for tool in "$AAPT" unzip python3 perl; do
  if ! command -v "$tool" >/dev/null 2>&1; then
    echo "android-res.sh: '$tool' not found (apt-get install -y aapt android-framework-res unzip python3)" >&2
    exit 1
  fi
done
if [ ! -f "$FRAMEWORK_RES" ]; then
  echo "android-res.sh: $FRAMEWORK_RES missing (apt-get install -y android-framework-res)" >&2
  exit 1
fi

EXPLODED=$BUILD_DIR/aar
CLASSES=$BUILD_DIR/classes
GEN=$BUILD_DIR/generated-sources/r
OUT=$BUILD_DIR/android
TEST_CLASSES=$BUILD_DIR/test-classes
rm -rf "$EXPLODED" "$GEN" "$OUT"
mkdir -p "$EXPLODED" "$CLASSES" "$GEN" "$OUT" "$TEST_CLASSES/com/android/tools"
# drop the library classes unpacked by the previous run (a changed version must not leave stale
# classes behind in target/classes or target/test-classes)
for listed in "$BUILD_DIR/aar-classes.list:$CLASSES" "$BUILD_DIR/aar-test-classes.list:$TEST_CLASSES"; do
  list=${listed%%:*}; root=${listed#*:}
  if [ -f "$list" ]; then (cd "$root" && xargs -d '\n' rm -f < "$list"); rm -f "$list"; fi
done
unpack_jar() {  # unpack_jar JAR DEST LIST: unpack classes, remember which files came from it
  unzip -qq -o "$1" -d "$2" -x 'META-INF/MANIFEST.MF' 2>/dev/null || [ $? -eq 11 ]
  unzip -Z1 "$1" | grep -v '/$' >> "$3" || true
}

# ---- 1-3: AARs ------------------------------------------------------------------------------
lib_res=()
packages=()
IFS=: read -r -a aars < "$AAR_LIST" || true
for aar in "${aars[@]}"; do
  case "$aar" in *.aar) ;; *) continue ;; esac
  name=$(basename "$aar" .aar)
  dir=$EXPLODED/$name
  mkdir -p "$dir"
  # unzip exits 11 when a pattern matches nothing (an AAR without res/ or libs/)
  unzip -qq -o "$aar" 'classes.jar' 'AndroidManifest.xml' 'R.txt' 'res/*' 'libs/*' -d "$dir" 2>/dev/null || [ $? -eq 11 ]
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unpack_jar "$jar" "$CLASSES" "$BUILD_DIR/aar-classes.list"; fi
  done
  if [ -d "$dir/res" ]; then
    # aapt2-only syntax that aapt v1 rejects:
    #  <id name="x"/>                              -> <item type="id" name="x"/>
    #  <attr format="float" name="android:alpha"/> -> <attr name="android:alpha"/>
    #    (re-declaring a framework attr's format inside a declare-styleable)
    #  <attr name="android:lStar"/> (API 31, androidx.core >= 1.7 ColorStateListItem) -> dropped;
    #    R.styleable.ColorStateListItem_android_lStar is added back below as an alias of
    #    ColorStateListItem_lStar (app:lStar, same meaning)
    find "$dir/res" -path '*/values*/*.xml' -type f -exec perl -0pi -e '
      s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
      s{<id\s+name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
      s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g;
      s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g;
      s#<attr\s+name="android:lStar"\s*/>##g;
    ' {} +
    lib_res+=("$dir/res")
  fi
  pkg=$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  if [ -n "$pkg" ] && [ -s "$dir/R.txt" ] && [ "$pkg" != "$APP_PACKAGE" ] \
     && ! [[ " $GIVEN_R_PACKAGES " == *" $pkg "* ]]; then
    packages+=("$pkg")
  fi
done

# AARs only on the test classpath: classes into target/test-classes, resources not compiled
if [ -n "${TEST_AAR_LIST:-}" ] && [ -f "$TEST_AAR_LIST" ]; then
  IFS=: read -r -a test_aars < "$TEST_AAR_LIST" || true
  for aar in "${test_aars[@]}"; do
    case "$aar" in *.aar) ;; *) continue ;; esac
    [[ ":${aars[*]}:" == *"$aar"* ]] && continue
    dir=$EXPLODED/test/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qq -o "$aar" 'classes.jar' 'libs/*' -d "$dir" 2>/dev/null || [ $? -eq 11 ]
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unpack_jar "$jar" "$TEST_CLASSES" "$BUILD_DIR/aar-test-classes.list"; fi
    done
  done
fi

# ---- 4: resources ---------------------------------------------------------------------------
res_args=()
# 4a. declare every @+id up front: aapt v1 cannot resolve a forward @id/x to an @+id/x further down
mkdir -p "$OUT/ids-res/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  { grep -rhoE '@\+id/[A-Za-z0-9_]+' "$APP_RES" "${lib_res[@]}" --include='*.xml' || true; } | sed 's#@+id/##' | sort -u \
    | awk '{print "    <item type=\"id\" name=\"" $1 "\"/>"}'
  echo '</resources>'
} > "$OUT/ids-res/values/ids.xml"

res_args+=(-S "$APP_RES")
for d in "${lib_res[@]}"; do res_args+=(-S "$d"); done
res_args+=(-S "$OUT/ids-res")

asset_args=()
[ -d "$APP_ASSETS" ] && asset_args=(-A "$APP_ASSETS")
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

run_aapt() {  # run_aapt LOG ARGS...: aapt package with the common arguments
  local log=$1; shift
  set +e
  "$AAPT" package -f --auto-add-overlay --no-crunch --min-sdk-version "$MIN_SDK" \
    -M "$MANIFEST" -I "$FRAMEWORK_RES" "$@" > "$log" 2>&1
  local rc=$?
  set -e
  cat "$log" >&2
  if [ $rc -ne 0 ]; then echo "android-res.sh: aapt failed ($rc)" >&2; exit $rc; fi
}

# 4b. pin the ids of the checked-in R classes with a generated public.xml. That needs the list of
#     resource types first (see tools/gen-public-xml.py): a quick unpinned pass writes R.txt.
given_r=()
for pkg in $GIVEN_R_PACKAGES; do
  f=$JAVA_SRC/${pkg//.//}/R.java
  [ -f "$f" ] && given_r+=("$f")
done
pin_args=()
if [ ${#given_r[@]} -gt 0 ]; then
  mkdir -p "$OUT/symbols-pass" "$OUT/pinned-res/values"
  run_aapt "$OUT/aapt-symbols.log" "${res_args[@]}" -J "$OUT/symbols-pass" --output-text-symbols "$OUT/symbols-pass"
  python3 "$TOOLS/gen-public-xml.py" "$OUT/pinned-res/values/public.xml" "$OUT/symbols-pass/R.txt" "${given_r[@]}"
  pin_args=(-S "$OUT/pinned-res")
fi

# 4c. the real pass: resources.ap_ + R.java (final ids) for the app and the library packages
echo "android-res.sh: aapt package with ${#lib_res[@]} library res dirs, extra packages: $extra"
run_aapt "$OUT/aapt.log" -m "${pin_args[@]}" "${res_args[@]}" "${asset_args[@]}" \
  -J "$GEN" --extra-packages "$extra" --output-text-symbols "$OUT" -F "$OUT/resources.ap_"

# - drop aapt's javadoc (67 MB -> 12 MB of R.java here: javac and kotlinc parse every copy)
# - androidx.core >= 1.7 reads R.styleable.ColorStateListItem_android_lStar: alias it to app:lStar
find "$GEN" -name R.java -print0 | xargs -0 perl -0pi -e '
  s#/\*.*?\*/##gs;
  s#\n[ \t]*(?=\n)##g;
  s#(\n([ \t]*)public static final int ColorStateListItem_lStar\s*=\s*(\d+);)#$1\n$2public static final int ColorStateListItem_android_lStar = $3;#
    unless /ColorStateListItem_android_lStar/;
'

# ---- 5: Robolectric -------------------------------------------------------------------------
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_merged_resources=$APP_RES
android_merged_assets=$APP_ASSETS
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
echo "android-res.sh: $(find "$GEN" -name R.java | wc -l) R.java files in $GEN, resources in $OUT/resources.ap_"

# ---- 6: Kotlin sources in the build ---------------------------------------------------------
# kotlinc compiles whole source roots: link the .kt files that the pom's compiler <excludes> do
# not name into target/kotlin-src (all of them when KOTLIN_ALL=true, for -Ptrial).
KT=$BUILD_DIR/kotlin-src
rm -rf "$KT"; mkdir -p "$KT"
excluded=$(sed -n 's#.*<exclude>\(.*\.kt\)</exclude>.*#\1#p' "$BASEDIR/pom.xml")
(cd "$JAVA_SRC" && find . -name '*.kt' | sed 's#^\./##') | while read -r kt; do
  if [ "${KOTLIN_ALL:-false}" != true ] && grep -qxF "$kt" <<< "$excluded"; then continue; fi
  mkdir -p "$KT/$(dirname "$kt")"; ln -s "$JAVA_SRC/$kt" "$KT/$kt"
done
