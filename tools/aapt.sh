#!/bin/bash
# aapt.sh <basedir> <aars.txt (':'-separated .aar paths)> <android-all.jar>   (run by exec-maven-plugin)
set -euo pipefail
B=$1; ALL=$3; T=$B/target; FW=/usr/share/android-framework-res/framework-res.apk
JBIN=${JAVA_HOME:+$JAVA_HOME/bin/}
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "need: apt-get install aapt android-framework-res" >&2; exit 1; }
rm -rf "$T/aar" "$T/shim" "$T/app-res" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/shim/res/values" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

# 1. Shim "android" package: API-35 public resources missing from the API-29 framework-res.apk
#    (android:lStar, @android:color/system_*...), real ids taken from android-all's android.R.
aapt dump resources "$FW" | grep -o 'spec resource 0x[0-9a-f]* android:[a-z]*/[^:]*' \
  | awk '{split($4,a,"[:/]"); print a[2]" "a[3]}' | sort -u > "$T/shim/have.txt"
"${JBIN}javap" -cp "$ALL" -constants 'android.R$attr' 'android.R$color' 'android.R$dimen' 'android.R$id' \
    'android.R$string' 'android.R$bool' 'android.R$integer' \
  | awk '/^public final class/{t=$4; sub(/.*\$/,"",t)}
         /static final int [A-Za-z0-9_]+ = -?[0-9]+;/{v=$7; sub(/;/,"",v); printf "%s %s 0x%08x\n", t, $5, v}' \
  | awk 'NR==FNR{h[$1" "$2]=1; next} !(($1" "$2) in h)' "$T/shim/have.txt" - > "$T/shim/missing.txt"
awk 'BEGIN{print "<resources>"}
  $1=="attr"{print "<attr name=\""$2"\"/>"}
  $1=="color"{print "<color name=\""$2"\">#ff000000</color>"}
  $1=="dimen"{print "<dimen name=\""$2"\">0dp</dimen>"}
  $1=="id"{print "<item type=\"id\" name=\""$2"\"/>"}
  $1=="string"{print "<string name=\""$2"\"></string>"}
  $1=="bool"{print "<bool name=\""$2"\">false</bool>"}
  $1=="integer"{print "<integer name=\""$2"\">0</integer>"}
  {pub = pub "<public type=\""$1"\" name=\""$2"\" id=\""$3"\"/>\n"}
  END{print "</resources>"; printf "<resources>\n%s</resources>\n", pub > "'"$T/shim/res/values/public.xml"'"}' \
  "$T/shim/missing.txt" > "$T/shim/res/values/shim.xml"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$T/shim/AndroidManifest.xml"
aapt package -f -x -M "$T/shim/AndroidManifest.xml" -S "$T/shim/res" -F "$T/shim/shim.apk" >/dev/null

# 2. Unpack AARs in pom order (= overlay priority); classes.jar -> target/classes (javac + surefire).
S=(); PKGS=()
IFS=: read -r -a AARS < "$2" || true
for f in "${AARS[@]}"; do
  d="$T/aar/$(basename "$f" .aar)"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then S+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"); fi
done

# 3. aapt2-era constructs aapt1 rejects: <macro>, <id>, format on android: attrs, % dimens, forward @id.
VALS=$(find "$T/aar" -path '*/res/values*' -name '*.xml')
XMLS=$(find "$T/aar" -path '*/res/*' -name '*.xml' ! -path '*/res/values*')
for m in $(grep -l '<macro' $VALS || true); do
  res=$(dirname "$(dirname "$m")")
  grep -ho '<macro name="[^"]*">[^<]*</macro>' "$m" \
    | sed -E 's#<macro name="([^"]+)">([^<]*)</macro>#s|@macro/\1"|\2"|g; s|@macro/\1<|\2<|g#' > "$res.macros.sed"
  sed -i -E 's#<macro name="[^"]*">[^<]*</macro>##g' "$m"
  grep -rl '@macro/' "$res" | xargs -r sed -i -f "$res.macros.sed"
done
sed -i -E -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
          -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
          -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
          -e 's#<dimen name="([^"]+)">([0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' $VALS
[ -z "$XMLS" ] || sed -i -e 's#"@id/#"@+id/#g' $XMLS

# 4. aapt aborts ("First type is not attr!") unless attr is type 0x01. If public.xml pins another
#    type there (anim, like aapt2), compile with attr and that type exchanged, swap back afterwards.
cp -r "$B/src/main/res" "$T/app-res"
PUB="$T/app-res/values/public.xml"; SWAP=""
if [ -f "$PUB" ]; then
  X=$(grep -o 'type="attr"[^>]*id="0x7f[0-9a-f][0-9a-f]' "$PUB" | head -1 | grep -o '..$' || true)
  if [ -z "$X" ] && grep -q 'id="0x7f01' "$PUB"; then       # attr not pinned: first free type id
    USED=$(grep -o 'id="0x7f[0-9a-f][0-9a-f]' "$PUB" | grep -o '..$' | sort -u)
    for i in $(seq 2 255); do X=$(printf %02x "$i"); echo "$USED" | grep -qx "$X" || break; done
  fi
  if [ -n "$X" ] && [ "$X" != 01 ]; then
    sed -i -e 's/id="0x7f01/id="0x7f@@/g' -e "s/id=\"0x7f$X/id=\"0x7f01/g" -e "s/id=\"0x7f@@/id=\"0x7f$X/g" "$PUB"
    SWAP="0x01 0x$X"
  fi
fi

# 5. One table (app + all libraries, package 0x7f) -> resources.ap_ + the app's R.java.
APP_PKG=$(grep -o 'package="[^"]*"' "$B/src/main/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
ASSETS=(); if [ -d "$B/src/main/assets" ]; then ASSETS=(-A "$B/src/main/assets"); fi
rc=0
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -S "$T/app-res" "${S[@]}" \
  "${ASSETS[@]}" -I "$FW" -I "$T/shim/shim.apk" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  > "$T/aapt.log" 2>&1 || rc=$?
grep -v -E 'beyond type entryCount|larger than entry count|Package not found for resource #01|entry count inconsistent' \
  "$T/aapt.log" || true                          # noise from the two "android" packages
[ $rc -eq 0 ] || exit $rc
if [ -n "$SWAP" ]; then "${JBIN}java" "$B/tools/ResTypeSwap.java" "$T/resources.ap_" "$T/generated-sources/r" $SWAP; fi

# 6. Library R classes = empty subclasses of the app's R.<type> (the JVM resolves
#    getstatic androidx/appcompat/R$attr.x in the superclass). Replaces aapt --extra-packages.
RJ="$T/generated-sources/r/${APP_PKG//.//}/R.java"
sed -i 's/public static final class /public static class /' "$RJ"
RTYPES=$(grep -o 'public static class [a-z_]*' "$RJ" | awk '{print $4}')
for p in $(printf '%s\n' "${PKGS[@]}" | grep -vx "$APP_PKG" | sort -u); do
  mkdir -p "$T/generated-sources/r/${p//.//}"
  { echo "package $p; public final class R {"
    for t in $RTYPES; do echo "  public static final class $t extends $APP_PKG.R.$t {}"; done
    echo "}"; } > "$T/generated-sources/r/${p//.//}/R.java"
done

# 7. Robolectric (binary resources mode) reads this from the test classpath.
{ echo "android_merged_manifest=$B/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$T/resources.ap_"
  if [ -d "$B/src/main/assets" ]; then echo "android_merged_assets=$B/src/main/assets"; fi
  echo "android_custom_package=$APP_PKG"; } > "$T/test-classes/com/android/tools/test_config.properties"
