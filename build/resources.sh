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

# Pin each defined name to its R.java id (ids.xml declares the @+id names, which aapt sees too late
# for <public>).
python3 - "$R_JAVA" "$OUT/pass1/com/android/scrawkingdom/R.java" "$OUT/pin/values" <<'PY'
import re, sys
def ids(path):
	out, kind = {}, None
	for line in open(path, encoding='utf-8'):
		m = re.match(r'\s*public static final class (\w+)', line)
		if m:
			kind = m.group(1)
			continue
		m = re.match(r'\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+);', line)
		if m and kind != 'styleable':
			out[(kind, m.group(1))] = int(m.group(2), 16)
	return out
committed, defined = ids(sys.argv[1]), ids(sys.argv[2])
missing = sorted('R.%s.%s' % k for k in defined if k not in committed)
if missing:
	sys.exit('resources that R.java lacks: ' + ', '.join(missing))
with open(sys.argv[3] + '/public.xml', 'w', encoding='utf-8') as f:
	f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
	for (kind, name) in sorted(defined):
		f.write('\t<public type="%s" name="%s" id="0x%08x" />\n' % (kind, name, committed[(kind, name)]))
	f.write('</resources>\n')
with open(sys.argv[3] + '/ids.xml', 'w', encoding='utf-8') as f:
	f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
	for (kind, name) in sorted(defined):
		if kind == 'id':
			f.write('\t<item type="id" name="%s" />\n' % name)
	f.write('</resources>\n')
PY

# Pass 2: the resource apk, with the pins as an overlay over res/ (the last -S is the base).
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m -M "$MANIFEST" -S "$OUT/pin" -S "$RES" -I "$FRAMEWORK" --auto-add-overlay \
	"${ASSETS[@]}" -F "$OUT/resources.ap_" -J "$OUT/gen"

python3 - "$R_JAVA" "$OUT/gen/com/android/scrawkingdom/R.java" <<'PY'
import re, sys
def ids(path):
	out, kind = {}, None
	for line in open(path, encoding='utf-8'):
		m = re.match(r'\s*public static final class (\w+)', line)
		if m:
			kind = m.group(1)
			continue
		m = re.match(r'\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+);', line)
		if m and kind != 'styleable':
			out[(kind, m.group(1))] = int(m.group(2), 16)
	return out
committed, built = ids(sys.argv[1]), ids(sys.argv[2])
bad = ['R.%s.%s: 0x%08x, R.java 0x%08x' % (k + (v, committed.get(k, 0))) for k, v in sorted(built.items()) if committed.get(k) != v]
if bad:
	sys.exit('resource ids differ from R.java:\n' + '\n'.join(bad))
PY

mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$PWD/$OUT/resources.ap_
android_custom_package=com.android.scrawkingdom
EOF
