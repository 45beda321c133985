#!/usr/bin/env bash
# The start: builds if needed, starts the backend stand-in and boots the app under Robolectric,
# then runs the steps file given (see README for the verbs).
set -e
cd "$(dirname "$0")"
steps=""
if [ -n "${1:-}" ]; then steps="$(realpath "$1")"; fi
mvn -q -B test -Dtest=Start -Dsteps="$steps" -Dsurefire.failIfNoSpecifiedTests=false
