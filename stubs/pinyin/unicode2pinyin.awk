# Makes the raw resource unicode2pinyin read by the stand-in pinyin library (hanzi2pinyin.c)
# from pinyin4j's table pinyindb/unicode_to_hanyu_pinyin.txt ("4E01 (ding1,zheng1)").
# Each line out: the code point in hex, a space, the readings in lower case without tones,
# first the usual one, no repeats ("4E01 ding,zheng"); "u:" is written "v", "e^" is written "e".
# Characters without a reading ("none0") are left out.
{
	s = $2
	gsub(/[()]/, "", s)
	gsub(/u:/, "v", s)
	gsub(/[0-9^]/, "", s)
	n = split(s, r, ",")
	split("", seen)
	out = ""
	for (i = 1; i <= n; i++) {
		if (r[i] == "" || r[i] == "none" || (r[i] in seen)) {
			continue
		}
		seen[r[i]] = 1
		out = out == "" ? r[i] : out "," r[i]
	}
	if (out != "") {
		print $1, out
	}
}
