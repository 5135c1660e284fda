#!/bin/bash
# Compiles src/main/res and the manifest with Debian's aapt into target/res/resources.ap_, with every
# resource pinned to the id that the committed R.java gives it, and writes the test_config.properties
# that Robolectric reads. Fails when res/ defines a name that R.java lacks, or when an id differs.
set -e
cd "$(dirname "$0")/.."
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MANIFEST=src/main/AndroidManifest.xml
RES=src/main/res
R_JAVA=src/main/java/com/android/scrawkingdom/R.java
OUT=target/res
rm -rf "$OUT" && mkdir -p "$OUT/pass1" "$OUT/pin/values" "$OUT/gen"

# Pass 1: learn which names res/ defines.
aapt package -f -m -M "$MANIFEST" -S "$RES" -I "$FRAMEWORK" -J "$OUT/pass1" --auto-add-overlay

# An R.java's ids as "type.name id" lines (styleable arrays left out).
ids() {
	python3 - "$1" <<'PY'
import re, sys
kind = None
for line in open(sys.argv[1], encoding='utf-8'):
	m = re.match(r'\s*public static final class (\w+)', line)
	if m:
		kind = m.group(1)
		continue
	m = re.match(r'\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+);', line)
	if m and kind != 'styleable':
		print('%s.%s 0x%08x' % (kind, m.group(1), int(m.group(2), 16)))
PY
}
export LC_ALL=C
# sorted for join and comm
ids "$R_JAVA" | sort > "$OUT/committed.txt"
ids "$OUT/pass1/com/android/scrawkingdom/R.java" | cut -d' ' -f1 | sort > "$OUT/defined.txt"

# Pin each defined name to its R.java id (ids.xml declares the @+id names, which aapt sees too late
# for <public>).
missing=$(join -v 1 "$OUT/defined.txt" "$OUT/committed.txt")
if [ -n "$missing" ]; then
	echo "resources that R.java lacks: $(echo $missing)" >&2
	exit 1
fi
{
	echo '<?xml version="1.0" encoding="utf-8"?>'
	echo '<resources>'
	join "$OUT/defined.txt" "$OUT/committed.txt" |
		awk '{split($1, k, "."); printf "\t<public type=\"%s\" name=\"%s\" id=\"%s\" />\n", k[1], k[2], $2}'
	echo '</resources>'
} > "$OUT/pin/values/public.xml"
{
	echo '<?xml version="1.0" encoding="utf-8"?>'
	echo '<resources>'
	awk -F. '$1 == "id" {printf "\t<item type=\"id\" name=\"%s\" />\n", $2}' "$OUT/defined.txt"
	echo '</resources>'
} > "$OUT/pin/values/ids.xml"

# Pass 2: the resource apk, with the pins as an overlay over res/ (the last -S is the base).
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m -M "$MANIFEST" -S "$OUT/pin" -S "$RES" -I "$FRAMEWORK" --auto-add-overlay \
	"${ASSETS[@]}" -F "$OUT/resources.ap_" -J "$OUT/gen"

bad=$(ids "$OUT/gen/com/android/scrawkingdom/R.java" | sort | comm -23 - "$OUT/committed.txt")
if [ -n "$bad" ]; then
	echo "resource ids differ from R.java (built ids below):" >&2
	echo "$bad" >&2
	exit 1
fi

mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$PWD/$OUT/resources.ap_
android_custom_package=com.android.scrawkingdom
EOF
