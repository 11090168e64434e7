#!/bin/sh
# Sample "Transform Now" script: notes when it ran in vt/transform-now.log.
echo "Transform Now $(date -u +%d%b%Y\ %H%M)" >> "$(dirname "$0")/../../vt/transform-now.log"
