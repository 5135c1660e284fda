#!/bin/bash
# Puts the classes of the AAR dependencies (androidx.test:monitor, which Robolectric brings) on
# surefire's class path: Maven leaves AARs off it.
set -e
cd "$(dirname "$0")/.."
out=target/aar-classes
rm -rf "$out" && mkdir -p "$out"
for aar in target/aar/*.aar; do
	[ -f "$aar" ] || continue
	tmp=$(mktemp -d)
	unzip -q -o "$aar" classes.jar -d "$tmp"
	(cd "$out" && unzip -q -o "$tmp/classes.jar")
	rm -rf "$tmp"
done
