#!/usr/bin/env bash
# Build step that Maven cannot do alone here (no Android SDK, no Gradle): fetch the AARs listed in
# build/aars.txt through Maven, put their classes in one jar, and link their res/ with the
# library's and the example's through Debian's aapt. Writes the R sources, the resources apk and
# Robolectric's test_config.properties under target/.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target/android
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T" && mkdir -p "$T/aar" "$T/classes" "$T/res" "$T/gen"

items=""
while read -r c; do
  [ -z "$c" ] && continue
  IFS=: read -r g a v <<<"$c"
  items="$items<artifactItem><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>aar</type></artifactItem>"
done < build/aars.txt
cat > "$T/pom.xml" <<POM
<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
<groupId>local</groupId><artifactId>aars</artifactId><version>1</version><packaging>pom</packaging>
<build><plugins><plugin><groupId>org.apache.maven.plugins</groupId><artifactId>maven-dependency-plugin</artifactId>
<version>3.8.1</version><configuration><outputDirectory>$T/aar</outputDirectory><artifactItems>$items</artifactItems>
</configuration></plugin></plugins></build></project>
POM
mvn -q -f "$T/pom.xml" dependency:copy

pkgs=()
for f in "$T"/aar/*.aar; do
  n=$(basename "$f" .aar)
  mkdir -p "$T/x/$n" && unzip -q -o "$f" -d "$T/x/$n"
  for j in "$T/x/$n/classes.jar" "$T"/x/$n/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
  done
  p=$(grep -o 'package="[^"]*"' "$T/x/$n/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  pkgs+=("$p")
  [ -d "$T/x/$n/res" ] && cp -r "$T/x/$n/res" "$T/res/$n"
done
(cd "$T/classes" && jar cf "$T/aar-classes.jar" .)

# aapt1 reads neither the aapt2 <id name=""/> form, nor a styleable attr given twice, nor
# attributes newer than the API 29 framework: rewrite or drop those.
python3 - "$T/res" <<'PY'
import re, sys, pathlib
for f in pathlib.Path(sys.argv[1]).rglob("*.xml"):
    s = f.read_text(encoding="utf-8")
    o = s
    s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
    s = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', s)
    s = re.sub(r'\s*<item name="android:lStar"[^>]*>[^<]*</item>', '', s)
    s = re.sub(r'\s*android:lStar="[^"]*"', '', s)
    s = re.sub(r'\s*<attr (format="float" )?name="(android:)?lStar"/>', '', s)
    def dedupe(m):
        seen, out = set(), []
        for line in m.group(0).split("\n"):
            k = re.search(r'<attr name="(android:[^"]+)"\s*/>', line)
            if k and k.group(1) in seen:
                continue
            if k: seen.add(k.group(1))
            out.append(line)
        return "\n".join(out)
    s = re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe, s, flags=re.S)
    if s != o:
        f.write_text(s, encoding="utf-8")
PY

# The host's manifest (the example app) with the library's permissions merged in.
python3 - src/main/AndroidManifest.xml example/AndroidManifest.xml "$T/AndroidManifest.xml" <<'PY'
import re, sys
lib, app, out = (open(p).read() if i < 2 else p for i, p in enumerate(sys.argv[1:]))
perms = "\n".join(re.findall(r'<uses-permission[^>]*/>', lib))
open(out, "w").write(app.replace("<application", perms + "\n    <application", 1))
PY

libpkgs="com.lantezo.harborsdk:$(IFS=:; echo "${pkgs[*]}")"
resdirs=(-S example/res -S src/main/res)
for d in "$T"/res/*; do resdirs+=(-S "$d"); done
aapt package -f -m --auto-add-overlay --no-version-vectors --extra-packages "$libpkgs" \
  -M "$T/AndroidManifest.xml" "${resdirs[@]}" -I "$FW" -J "$T/gen" -F "$T/resources.apk"

mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$T/resources.apk
android_merged_manifest=$T/AndroidManifest.xml
android_custom_package=com.lantezo.harborsdk.example
PROPS
