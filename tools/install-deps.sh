#!/bin/sh
# Debian packages the Maven build needs: aapt (links Android resources, generates R.java),
# android-framework-res (the framework resources aapt links against) and unzip (unpacks AARs). Safe to run repeatedly; run as root.
set -e
if command -v aapt >/dev/null 2>&1 && [ -f /usr/share/android-framework-res/framework-res.apk ] && command -v unzip >/dev/null 2>&1; then exit 0; fi
export DEBIAN_FRONTEND=noninteractive
apt-get update -qq
apt-get install -y -qq --no-install-recommends aapt android-framework-res unzip >/dev/null
aapt version
