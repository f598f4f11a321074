#!/usr/bin/env python3
"""Packages the app's resources with Debian's aapt, the way the Android build would.

1. Unpacks every AAR that Maven copied to target/aar: its classes into target/aar-classes
   (copied onto the class path as a resource folder), its res/ for aapt.
2. Pins every resource that src/main/res defines and the given R.java names to the id R.java gives
   (target/res-pinned/values/public.xml; the ids are declared there too).
3. Runs aapt: target/resources.ap_ for Robolectric, R classes for the library packages in
   target/generated-sources/r; renumbers types where Debian's aapt can't follow R.java; checks that aapt's R for the app equals the given one, then drops it
   so that the given R.java is the one compiled.
Usage: resources.py FRAMEWORK_RES_APK
"""
import glob, os, re, shutil, struct, subprocess, sys, zipfile
from xml.etree import ElementTree

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
RES = os.path.join(ROOT, "src/main/res")
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")
GIVEN_R = os.path.join(ROOT, "src/main/java/com/prisalio/yhd/R.java")
ANDROID = "{http://schemas.android.com/apk/res/android}"


def aapt1_values(path):
    """Writes the aapt2 short form <id name="x"/> of a library's values the way aapt reads it."""
    with open(path, encoding="utf-8") as f:
        text = f.read()
    fixed = re.sub(r"<id name=", '<item type="id" name=', text)
    if fixed != text:
        with open(path, "w", encoding="utf-8") as f:
            f.write(fixed)


def unpack_aars():
    classes, res_dirs, packages = os.path.join(T, "aar-classes"), [], []
    shutil.rmtree(classes, ignore_errors=True)
    for aar in sorted(glob.glob(os.path.join(T, "aar", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(T, "aar-res", name)
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            for entry in z.namelist():
                if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    with z.open(entry) as f, zipfile.ZipFile(f) as jar:
                        for c in jar.namelist():
                            if c.endswith(".class") and not c.endswith("module-info.class"):
                                jar.extract(c, classes)
                elif entry.startswith("res/") and not entry.endswith("/"):
                    z.extract(entry, out)
                    if entry.startswith("res/values"):
                        aapt1_values(os.path.join(out, entry))
            manifest = ElementTree.fromstring(z.read("AndroidManifest.xml"))
            has_r = "R.txt" in z.namelist() and z.read("R.txt").strip()
        if os.path.isdir(os.path.join(out, "res")):
            res_dirs.append(os.path.join(out, "res"))
        if has_r:
            packages.append(manifest.get("package"))
    return res_dirs, packages


# Debian's aapt (aapt1) always makes attr the package's first type (0x7f01); the given R.java, made by
# aapt2, has anim there and attr further on. So aapt gets attr at 0x01 and anim at a type id that
# R.java leaves free, and its output is then renumbered to R.java's type ids (renumber()).
def plan(ids):
    given = {kind: (rid >> 16) & 0xff for (kind, _), rid in ids.items()}
    free = next(t for t in range(2, 0x100) if t not in given.values())
    pre = {"attr": 0x01, "anim": free}
    perm = {pre[k]: given[k] for k in pre if k in given}
    # each target that is not also a source hands its aapt occupant to a source left empty
    perm.update(zip(sorted(t for t in perm.values() if t not in perm),
                    sorted(f for f in perm if f not in perm.values())))
    return pre, perm


def remap(value, perm):
    if value >> 24 == 0x7f and (value >> 16) & 0xff in perm:
        return (value & 0xff00ffff) | perm[(value >> 16) & 0xff] << 16
    return value


def remap_values(data, offsets, perm):
    """Res_value structs at the offsets: references and attribute references are renumbered."""
    for off in offsets:
        if data[off + 3] in (0x01, 0x02, 0x07, 0x08):
            struct.pack_into("<I", data, off + 4, remap(struct.unpack_from("<I", data, off + 4)[0], perm))


def renumber_arsc(data, perm):
    values = []
    pos = struct.unpack_from("<H", data, 2)[0]
    while pos < len(data):
        kind, header, size = struct.unpack_from("<HHI", data, pos)
        if kind == 0x0200 and struct.unpack_from("<I", data, pos + 8)[0] == 0x7f:
            types = pos + struct.unpack_from("<I", data, pos + 268)[0]
            count, _, _, starts = struct.unpack_from("<IIII", data, types + 8)
            offsets = list(struct.unpack_from("<%dI" % count, data, types + 28))
            new = list(offsets)
            for old, to in perm.items():
                new[to - 1] = offsets[old - 1]
            struct.pack_into("<%dI" % count, data, types + 28, *new)
            sub = pos + header
            while sub < pos + size:
                skind, sheader, ssize = struct.unpack_from("<HHI", data, sub)
                if skind in (0x0201, 0x0202):
                    data[sub + 8] = perm.get(data[sub + 8], data[sub + 8])
                if skind == 0x0201:
                    entries, start = struct.unpack_from("<II", data, sub + 12)
                    for e in struct.unpack_from("<%dI" % entries, data, sub + sheader):
                        if e == 0xffffffff:
                            continue
                        at = sub + start + e
                        esize, flags = struct.unpack_from("<HH", data, at)
                        if not flags & 0x0001:
                            values.append(at + esize)
                            continue
                        parent, n = struct.unpack_from("<II", data, at + 8)
                        struct.pack_into("<I", data, at + 8, remap(parent, perm))
                        for i in range(n):
                            m = at + esize + i * 12
                            struct.pack_into("<I", data, m, remap(struct.unpack_from("<I", data, m)[0], perm))
                            values.append(m + 4)
                sub += ssize
        pos += size
    remap_values(data, values, perm)


def renumber_xml(data, perm):
    pos, values = 8, []
    while pos < len(data):
        kind, header, size = struct.unpack_from("<HHI", data, pos)
        if kind == 0x0180:
            for i in range(pos + header, pos + size, 4):
                struct.pack_into("<I", data, i, remap(struct.unpack_from("<I", data, i)[0], perm))
        elif kind == 0x0102:
            start, attr_size, count = struct.unpack_from("<HHH", data, pos + header + 8)
            values += [pos + header + start + i * attr_size + 12 for i in range(count)]
        pos += size
    remap_values(data, values, perm)


def renumber(apk, gen, perm):
    """Moves aapt's type ids to R.java's in the resource apk and in the generated R classes."""
    packed = apk + ".tmp"
    with zipfile.ZipFile(apk) as src, zipfile.ZipFile(packed, "w") as out:
        for info in src.infolist():
            data = bytearray(src.read(info))
            if info.filename == "resources.arsc":
                renumber_arsc(data, perm)
            elif info.filename.endswith(".xml") and data[:2] == b"\x03\x00":
                renumber_xml(data, perm)
            out.writestr(info, bytes(data))
    os.replace(packed, apk)
    for r in glob.glob(os.path.join(gen, "**", "R.java"), recursive=True):
        with open(r, encoding="utf-8") as f:
            text = f.read()
        with open(r, "w", encoding="utf-8") as f:
            f.write(re.sub(r"0x7f[0-9a-f]{6}", lambda m: "0x%08x" % remap(int(m.group(0), 16), perm), text))


def given_ids():
    ids, kind = {}, None
    for line in open(GIVEN_R, encoding="utf-8"):
        m = re.match(r"\s*public static final class (\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r"\s*public static final int (\w+) = (-?\d+);", line)
        if m and kind != "styleable":
            ids[(kind, m.group(1))] = int(m.group(2))
    return ids


def defined_resources():
    """(type, name) of every resource that src/main/res defines."""
    found = set()
    for d in sorted(os.listdir(RES)):
        kind = d.split("-")[0]
        for f in sorted(os.listdir(os.path.join(RES, d))):
            path = os.path.join(RES, d, f)
            if kind != "values":
                found.add((kind, f.split(".")[0]))
                continue
            for el in ElementTree.parse(path).getroot():
                name, tag = el.get("name"), el.tag
                if tag == "declare-styleable":
                    found.update(("attr", a.get("name")) for a in el if ":" not in a.get("name"))
                elif tag == "item":
                    found.add((el.get("type"), name))
                elif tag in ("string-array", "integer-array"):
                    found.add(("array", name))
                elif tag != "public":
                    found.add((tag, name))
    return found


def pin(ids, pre):
    values = os.path.join(T, "res-pinned", "values")
    os.makedirs(values, exist_ok=True)
    lines = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
    lines += ['    <item type="id" name="%s"/>' % n for (k, n) in sorted(ids) if k == "id"]
    for kind, name in sorted(defined_resources() | {k for k in ids if k[0] == "id"}):
        rid = ids.get((kind, name.replace(".", "_")))
        if rid is not None:
            if kind in pre:
                rid = 0x7f000000 | pre[kind] << 16 | rid & 0xffff
            lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, rid))
    lines.append("</resources>")
    with open(os.path.join(values, "public.xml"), "w", encoding="utf-8") as f:
        f.write("\n".join(lines) + "\n")
    return os.path.dirname(values)


def main(framework):
    res_dirs, packages = unpack_aars()
    ids = given_ids()
    pre, perm = plan(ids)
    pinned = pin(ids, pre)
    gen = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", MANIFEST, "-I", framework, "-J", gen, "-F", os.path.join(T, "resources.ap_"),
           "-S", pinned, "-S", RES]
    for d in res_dirs:
        cmd += ["-S", d]
    if packages:
        cmd += ["--extra-packages", ":".join(sorted(set(packages)))]
    subprocess.run(cmd, check=True)
    renumber(os.path.join(T, "resources.ap_"), gen, perm)
    made = os.path.join(gen, "com/prisalio/yhd/R.java")
    wrong = []
    kind = None
    for line in open(made, encoding="utf-8"):
        m = re.match(r"\s*public static final class (\w+)", line)
        if m:
            kind = m.group(1)
        m = re.match(r"\s*public static final int (\w+)=(0x[0-9a-f]+);", line)
        if m and (kind, m.group(1)) in ids and ids[(kind, m.group(1))] != int(m.group(2), 16):
            wrong.append("%s.%s" % (kind, m.group(1)))
    if wrong:
        sys.exit("aapt gave other ids than R.java for: " + ", ".join(wrong))
    os.remove(made)


if __name__ == "__main__":
    main(sys.argv[1])
