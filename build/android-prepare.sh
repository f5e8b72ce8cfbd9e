#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, runs aapt over the app's and the AARs'
# resources (R classes, resources .ap_), builds the bundled tour database from its SQL source and
# writes the test_config.properties through which Robolectric finds the manifest, resources and assets.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target=$root/target
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1: folder of AARs, $2: class output folder; prints the res folders and packages
  local aar name dir
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$target/aars/unpacked/$name
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"
      unzip -qo "$aar" -d "$dir"
      # osmdroid's strings hold unbalanced quotes and non-positional formats that aapt refuses
      [ -f "$dir/res/values/values.xml" ] && sed -i -e 's/<string name="\([^"]*\)">"/<string name="\1">/' \
        -e 's/<string name="\([^"]*\)">\([^<]*%s[^<]*%s\)/<string name="\1" formatted="false">\2/' "$dir/res/values/values.xml"
    fi
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2"
    for jar in "$dir"/libs/*.jar; do [ -e "$jar" ] && unzip -qo "$jar" -d "$2"; done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      echo "res $dir/res"
      echo "pkg $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
  done
}

unpack "$target/aars/main" "$target/classes" > "$target/aars/main.list"
unpack "$target/aars/test" "$target/test-classes" > /dev/null

# One resource set: the app's res, then each AAR's res as overlays
args=()
packages=io.calvaza.lib:io.calvaza.android.kiosk:io.calvaza.android.map:io.calvaza.android.player.video
packages=$packages:io.calvaza.android.rulesengine:io.calvaza.android.utils:io.calvaza.android.manager.tourdata
while read -r kind value; do
  case $kind in
    res) args+=(-S "$value") ;;
    pkg) packages=$packages:$value ;;
  esac
done < "$target/aars/main.list"

# Assets: the bundled content plus the tour database built from its SQL source
assets=$target/merged-assets
rm -rf "$assets"
mkdir -p "$assets"
cp -r "$root/src/main/assets/." "$assets/" 2>/dev/null || true
if [ -f "$root/src/main/sql/toursql.sql" ]; then
  mkdir -p "$assets/calvaza-ui"
  rm -f "$assets/calvaza-ui/toursql.sqlite"
  sqlite3 "$assets/calvaza-ui/toursql.sqlite" < "$root/src/main/sql/toursql.sql"
fi
# The park walk's MBTiles map (asset map-park), built the same way into the inventory assets
if [ -f "$root/src/main/sql/park-map.sql" ]; then
  mkdir -p "$assets/calvaza-ui/inventory-assets/tours/park"
  sqlite3 "$assets/calvaza-ui/inventory-assets/tours/park/map.mbtiles" < "$root/src/main/sql/park-map.sql"
fi

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${args[@]}" \
  -A "$assets" \
  -I "$framework" \
  --extra-packages "$packages" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$assets
android_custom_package=io.calvaza.app
PROPS
