#!/usr/bin/env bash
# Unpacks the AAR dependencies, merges their manifests' <application> children into the app's manifest, and runs
# Debian's aapt over the app's and the AARs' resources: R.java, resources.ap_, and Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
out=$1
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out/aar" && mkdir -p "$out/aar" "$out/classes" "$out/test-classes" "$out/generated-sources/r" \
  "$out/generated-test-resources/com/android/tools"

resdirs=() packages=() manifests=()
for scope in main test; do
  dest=$out/classes; [ $scope = test ] && dest=$out/test-classes
  for aar in "$out/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    [ -d "$out/aar/$name" ] && continue
    unzip -qo "$aar" -d "$out/aar/$name"
    for jar in "$out/aar/$name/classes.jar" "$out/aar/$name"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -qqo "$jar" -d "$dest" -x "META-INF/*" 2>/dev/null || [ $? = 11 ]; fi
    done
    [ $scope = test ] && continue
    manifests+=("$out/aar/$name/AndroidManifest.xml")
    if [ -d "$out/aar/$name/res" ] && [ -n "$(ls -A "$out/aar/$name/res")" ]; then resdirs+=(-S "$out/aar/$name/res"); fi
    if [ -s "$out/aar/$name/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/aar/$name/AndroidManifest.xml" | head -1)")
    fi
  done
done

python3 - "$out/AndroidManifest.xml" src/main/AndroidManifest.xml "${manifests[@]}" <<'EOF'
import sys, xml.etree.ElementTree as ET
A = '{http://schemas.android.com/apk/res/android}'
ET.register_namespace('android', A[1:-1])
out, app_manifest, libs = sys.argv[1], sys.argv[2], sys.argv[3:]
tree = ET.parse(app_manifest)
root = tree.getroot()
package = root.get('package')
app = root.find('application')
have = {e.get(A + 'name'): e for e in app}
for lib in libs:
    lib_app = ET.parse(lib).getroot().find('application')
    for child in ([] if lib_app is None else list(lib_app)):
        name = child.get(A + 'name')
        if name in have:
            known = {e.get(A + 'name') for e in have[name]}
            have[name].extend(e for e in child if e.tag == 'meta-data' and e.get(A + 'name') not in known)
            continue
        have[name] = child
        for e in child.iter():
            for k in [k for k in e.attrib if k.startswith('{') and not k.startswith(A)]:
                del e.attrib[k]
            for k, v in e.attrib.items():
                e.set(k, v.replace('${applicationId}', package))
        app.append(child)
tree.write(out, encoding='utf-8', xml_declaration=True)
EOF

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$out/AndroidManifest.xml" -S src/main/res "${resdirs[@]}" -I "$fw" \
  --extra-packages "$extra" -J "$out/generated-sources/r" -F "$out/resources.ap_"

cat > "$out/generated-test-resources/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$out/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.teltetix.buildprosnew
EOF
