#!/bin/sh
# Sample validation script: validate.sh <start date> <start time> <end date> <end time>.
# It copies each time series of the extract DSS file into the post DSS file as version VALIDATED,
# leaving out negative values, and exits 1 (done); 0 would be an error.
vt="$(dirname "$0")/../../vt"
awk -F '\t' 'BEGIN { OFS = "\t" }
  NR == 1 { print; next }
  $1 == "TS" { n = split($2, p, "/"); p[7] = "VALIDATED"; path = p[1]
    for (i = 2; i <= n; i++) path = path "/" p[i]
    m = split($5, v, " "); out = ""
    for (i = 1; i <= m; i++) { split(v[i], tv, "="); if (tv[2] + 0 >= 0) out = out (out == "" ? "" : " ") v[i] }
    print $1, path, $3, $4, out }' "$vt/extract.dss" > "$vt/post.dss" || exit 0
exit 1
