#!/bin/bash
# The start: runs the app in Robolectric (its host here) with the app-server replacement and the ping test
# host up: the Application APP, SplashActivity from the launcher, then MainActivity; prints the texts on the
# screen and the VPN state (src/test/java/com/fast/tools/nativec/vpntap/AppStartTest.kt).
# `bash build/start.sh connect` then presses the connect button and prints the screen again.
set -euo pipefail
cd "$(dirname "$0")/.."
trap 'bash build/testhost.sh down' EXIT
bash build/testhost.sh up
mvn -q -B test -Dtest=AppStartTest -Dpress="${1:-}" -Dsurefire.failIfNoSpecifiedTests=false
