#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aar, puts its classes on the class path (target/classes,
# or target/test-libs for the test-only ones), rewrites its res/ for Debian's aapt1 and links the
# app's resources with them: R.java for every package, resources.ap_ for Robolectric's binary mode.
# Usage: build/aapt.sh <target dir> <framework-res.apk>
set -euo pipefail
T=$1
FW=$2
BASE=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$T/classes" "$T/test-libs/com/android/tools" "$T/generated-sources/r" "$T/libres"
pkgs=""
resargs=()
for a in "$T"/aar/*.aar; do
	n=$(basename "$a" .aar)
	d="$T/aar/$n"
	if [ ! -f "$d/.done" ] || [ "$a" -nt "$d/.done" ]; then
		rm -rf "$d" "$T/libres/$n"
		mkdir -p "$d"
		unzip -q -o "$a" -d "$d"
		case $n in monitor-*|espresso-*) out="$T/test-libs" ;; *) out="$T/classes" ;; esac
		for j in "$d"/classes.jar "$d"/libs/*.jar; do
			[ -f "$j" ] && { unzip -q -o "$j" -d "$out" -x "META-INF/*" >/dev/null 2>&1 || true; }
		done
		if [ -d "$d/res" ]; then
			cp -r "$d/res" "$T/libres/$n"
			# aapt1: no <id name=""/>, no @id/ before the id is declared; material's clock and time
			# picker layouts use ConstraintLayout attributes that nothing here declares
			find "$T/libres/$n" -name '*.xml' -exec sed -i -E 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g; s/"@id\//"@+id\//g' {} +
			rm -f "$T/libres/$n"/layout*/material_timepicker*.xml "$T/libres/$n"/layout*/material_textinput_timepicker.xml \
				"$T/libres/$n"/layout*/material_clock*.xml "$T/libres/$n"/layout*/material_radial_view_group.xml
		fi
		touch "$d/.done"
	fi
	if [ -d "$T/libres/$n" ] && [ -n "$(ls -A "$T/libres/$n")" ]; then
		pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
		pkgs="$pkgs:$pkg"
		resargs+=(-S "$T/libres/$n")
	fi
done

set +e
aapt package -f -m --auto-add-overlay --no-version-vectors \
	-M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${resargs[@]}" \
	-I "$FW" -J "$T/generated-sources/r" \
	--extra-packages "com.bribero:cj.mobile:com.qq.e:com.uuzuche.lib_zxing$pkgs" \
	-F "$T/resources.ap_" 2>&1 | grep -v 'libpng warning\|ANDROID_AAPT_IGNORE\|nothing matches overlay'
[ "${PIPESTATUS[0]}" = 0 ] || exit 1
set -e
# aapt1 refuses the asset names that are not ASCII (data/<character>.json), so jar adds the assets
jar -u -M -f "$T/resources.ap_" -C "$BASE/src/main" assets

cat > "$T/test-libs/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
EOF
