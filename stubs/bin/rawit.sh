#!/bin/sh
# Stand-in for the rawit program, which is not in the repository: reads a raw GOES DCP message
# file, one message a line, keeps the messages that fit a header definition of a header file
# (goesit.hdr format) and writes each as a header line and a data line. The data starts at the
# definition's DATA position, or after the leading non-blank run when it has VFLAG instead.
# With strip on, blanks and non-printing characters are taken out of the data.
# Called as: rawit.sh <raw file> u=<header file> N=<header name> s=on|s=off
# (or with I=<raw file> U= S=on|off), found through PATH.
raw=$1
for a; do
	case $a in
	I=*) raw=${a#*=} ;;
	[uU]=*) hdr=${a#*=} ;;
	N=*) name=${a#*=} ;;
	[sS]=on) strip=1 ;;
	esac
done
awk -v name="$name" -v strip="$strip" '
FNR == NR {
	if ($0 ~ /^BEGIN/) { sub(/^[^:]*:[ \t]*/, ""); sub(/[ \t]+$/, ""); inrec = ($0 == name); found = found || inrec }
	else if (inrec && $0 ~ /^HEADER/) {
		s = substr($0, index($0, ":") + 1); gsub(/[ \t]*=[ \t]*/, "=", s)
		n = split(s, t, /[ \t]+/)
		for (i = 1; i <= n; i++) if (split(t[i], pc, "=") == 2) { ids++; idpos[ids] = pc[1] + 0; idchars[ids] = pc[2] }
	}
	else if (inrec && $0 ~ /^READ:/ && match($0, /[0-9]+=DATA/)) dt = substr($0, RSTART, RLENGTH - 5) + 0
	next
}
!found { print "rawit: no header " name > "/dev/stderr"; exit 1 }
{
	for (i = 1; i <= ids; i++) if (index(idchars[i], substr($0, idpos[i], 1)) == 0) next
	if (dt > 0) { h = substr($0, 1, dt - 1); d = substr($0, dt) }
	else { match($0, /^[^ \t]*/); h = substr($0, 1, RLENGTH); d = substr($0, RLENGTH + 1); sub(/^[ \t]+/, "", d) }
	if (strip) gsub(/[^[:graph:]]/, "", d)
	print h; print d
}' "$hdr" "$raw"
