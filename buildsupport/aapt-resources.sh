#!/usr/bin/env bash
# 1-3. Compiles the app's res/ and the res/ of every AAR (unpacked by unpack-aars.sh) with
#    Debian's aapt (v1) into ONE resource APK for Robolectric's binary-resources mode, and
#    generates the R classes of the AAR packages (androidx.core.R, androidx.fragment.R, ...)
#    with the same ids.
# 4. Checks that every field of the hand-written app R.java has exactly the id aapt gave.
# 5. Writes com/android/tools/test_config.properties for Robolectric.
#
# usage: aapt-resources.sh BASEDIR BUILD_DIR APP_R_JAVA AAR_DIR
#   BASEDIR/src/main/AndroidManifest.xml, BASEDIR/src/main/res   app manifest and resources
#   APP_R_JAVA      the hand-written R.java
#   AAR_DIR         <artifact>/{res,AndroidManifest.xml} of each AAR (unpack-aars.sh)
# env: AAPT (default aapt), ANDROID_FRAMEWORK_RES (default Debian's framework-res.apk),
#      JAVA (default java: runs the single-file ResTypeSwap.java)
# needs: Debian packages aapt, android-framework-res, perl
set -euo pipefail

BASEDIR=$1
BUILD=$2
APP_R_JAVA=$3
AARS=$4
HERE=$(cd "$(dirname "$0")" && pwd)
AAPT=${AAPT:-aapt}
JAVA=${JAVA:-java}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
WORK=$BUILD/aapt
GEN=$BUILD/generated-sources/r
TEST_RES=$BUILD/generated-test-resources/robolectric

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }
[ -d "$AARS" ] || { echo "$AARS missing: build the android-libs module first" >&2; exit 1; }

rm -rf "$WORK" "$GEN"
mkdir -p "$WORK/res" "$GEN" "$TEST_RES/com/android/tools"

APP_PKG=$(perl -ne 'if (/\bpackage="([^"]+)"/) { print $1; exit }' "$MANIFEST")

# --- 1. the app's res, with type id 0x01 moved out of the way --------------------------------
# aapt v1 always makes "attr" type 0x01 and aborts ("First type is not attr!") when public.xml
# gives 0x01 to another type. A type that the hand-written R uses with 0x7f01xxxx (the app's
# anim) is given a free type id here and swapped back into 0x01 after linking.
cp -r "$APP_RES" "$WORK/res/app"
PUBLIC=$WORK/res/app/values/public.xml
SWAP=""
if [ -f "$PUBLIC" ]; then
    read -r TYPE01 USED < <(perl -0777 -ne '
        my (%used, %t01);
        while (/<public\b([^>]*)>/g) {
            my $a = $1;
            my ($type) = $a =~ /\btype="([^"]+)"/;
            my ($id) = $a =~ /\bid="0x7f([0-9a-fA-F]{2})/;
            next unless defined $id;
            $used{lc $id} = 1;
            $t01{$type} = 1 if lc($id) eq "01" && $type ne "attr";
        }
        print join(",", sort keys %t01) || "-", " ", join(",", sort keys %used), "\n";' "$PUBLIC")
    if [ "$TYPE01" != "-" ]; then
        case $TYPE01 in *,*) echo "more than one non-attr type uses 0x7f01: $TYPE01" >&2; exit 1;; esac
        for i in $(seq 2 255); do
            TMP=$(printf '%02x' "$i")
            case ",$USED," in *",$TMP,"*) ;; *) break;; esac
        done
        SWAP=$TMP
        perl -pi -e "s/(type=\"\Q$TYPE01\E\"[^>]*\bid=\"0x7f)01/\${1}$TMP/; s/(\bid=\"0x7f)01([0-9a-fA-F]{4}\"[^>]*type=\"\Q$TYPE01\E\")/\${1}$TMP\$2/" "$PUBLIC"
        echo "aapt-resources: type '$TYPE01' uses 0x7f01: linked as 0x7f$TMP, then swapped with attr"
    fi
fi

# --- 2. the AARs' res ------------------------------------------------------------------------
LIB_ARGS=()
# unnamed: the R class of the com.yao.guang ad SDK stand-in (stubs/), for its res in src/main/res (yg_sdk_*)
EXTRA="com.yao.guang"
for dir in "$AARS"/*/; do
    name=$(basename "$dir")
    [ -f "$dir/AndroidManifest.xml" ] || continue
    pkg=$(perl -ne 'if (/\bpackage="([^"]+)"/) { print $1; exit }' "$dir/AndroidManifest.xml")
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && EXTRA="${EXTRA:+$EXTRA:}$pkg"
    if [ -d "$dir/res" ]; then
        cp -r "$dir/res" "$WORK/res/$name"
        LIB_ARGS+=(-S "$WORK/res/$name")
    fi
done
# the component library's resources live in the app's res/; its R class comes from here too
EXTRA="${EXTRA:+$EXTRA:}com.talverio.component"
# aapt v1 does not know the <id name="..."/> short form (aapt2 does), nor attributes newer than
# its framework-res.apk (API 29): android:lStar (API 31) in androidx.core's ColorStateListItem.
find "$WORK/res" -path '*/values*' -name '*.xml' -exec perl -pi -e '
    s#<id\s+name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g;
    s#^\s*<attr name="android:lStar"\s*/>\s*\n##' {} +

# --- 3. link ---------------------------------------------------------------------------------
"$AAPT" package -f -m --auto-add-overlay --no-crunch \
    -M "$MANIFEST" \
    -S "$WORK/res/app" "${LIB_ARGS[@]}" \
    -I "$FRAMEWORK" \
    -J "$GEN" --extra-packages "$EXTRA" \
    --output-text-symbols "$WORK" \
    -F "$WORK/linked.ap_"

if [ -n "$SWAP" ]; then
    "$JAVA" "$HERE/ResTypeSwap.java" "$WORK/linked.ap_" "$WORK/resources.ap_" 01 "$SWAP"
    find "$GEN" -name R.java -exec perl -pi -e "s/0x7f(01|$SWAP)([0-9a-f]{4})/'0x7f'.(\$1 eq '01' ? '$SWAP' : '01').\$2/ge" {} +
    perl -pi -e "s/0x7f(01|$SWAP)([0-9a-f]{4})/'0x7f'.(\$1 eq '01' ? '$SWAP' : '01').\$2/ge" "$WORK/R.txt"
else
    cp "$WORK/linked.ap_" "$WORK/resources.ap_"
fi

# --- 4. the hand-written R.java must match, field by field -----------------------------------
perl -e '
    my ($rjava, $rtxt) = @ARGV;
    my %have;
    open my $t, "<", $rtxt or die;
    while (<$t>) { $have{"$2/$3"} = lc $4 if /^(int) (\w+) (\w+) (0x[0-9a-fA-F]+)$/; }
    open my $j, "<", $rjava or die;
    my ($type, $n, @bad);
    while (<$j>) {
        $type = $1 if /\bclass\s+(\w+)\s*\{/ && $1 ne "R";
        if (/\bint\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+)\s*;/) {
            $n++;
            my $want = lc $2;
            my $got = $have{"$type/$1"} // "missing";
            push @bad, "R.$type.$1 = $want, aapt gave $got" if $got ne $want;
        }
    }
    if (@bad) { print STDERR "hand-written R.java does not match the linked resources:\n  ", join("\n  ", @bad), "\n"; exit 1 }
    print "aapt-resources: all $n ids of the hand-written R.java match the resource APK\n";
' "$APP_R_JAVA" "$WORK/R.txt"
# The hand-written R.java stays the app's R: drop aapt's copy of it.
rm -f "$GEN/${APP_PKG//.//}/R.java"

# --- 5. tell Robolectric where the resources are ---------------------------------------------
cat > "$TEST_RES/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$WORK/resources.ap_
android_merged_manifest=$MANIFEST
android_custom_package=$APP_PKG
EOF
echo "aapt-resources: $WORK/resources.ap_ ($(ls "$AARS" | wc -l) AARs, R classes for $(echo "$EXTRA" | tr ':' '\n' | wc -l) packages)"
