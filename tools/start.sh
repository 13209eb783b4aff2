#!/usr/bin/env bash
# Starts the app under Robolectric from the manifest's launcher (test class StartApp).
# Usage: tools/start.sh MEDIA_FOLDER [LABEL ...]
#   MEDIA_FOLDER  the folder the media provider stand-in indexes (songs, videos, images, files)
#   LABEL         texts to tap, in order, on the screen shown (e.g. Music "Song Two")
# Each screen is saved as target/start/NN.png and its texts are printed.
# Optional: ARTISTS=folder of "<Artist>.png" images that the Last.fm stand-in serves.
set -euo pipefail
cd "$(dirname "$0")/.."
media=$(cd "${1:?media folder}" && pwd); shift
taps=$(IFS=,; echo "$*")
artists=${ARTISTS:+$(cd "$ARTISTS" && pwd)}
rm -rf target/start
set +e
mvn -B -q -ntp test -Dtest=StartApp -Dredirect.test.output=false \
  -Dmedia.root="$media" -Dstart.taps="$taps" -Dstart.artists="$artists" 2>&1 |
  grep -v -E '^\[(INFO|WARNING)\]|^WARNING:|^$'
exit "${PIPESTATUS[0]}"
