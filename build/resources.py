#!/usr/bin/env python3
"""Packages the app's resources with Debian's aapt, the way the Android build would.

1. Unpacks every AAR that Maven copied to target/aar: its classes into target/aar-classes
   (copied onto the class path as a resource folder), its res/ for aapt.
2. Pins every resource that src/main/res defines and the given R.java names to the id R.java gives
   (target/res-pinned/values/public.xml; the ids are declared there too), but for attr and anim.
3. Runs aapt: target/resources.ap_ for Robolectric, R classes for the library packages in
   target/generated-sources/r; checks that aapt's R for the app equals the given one, then drops it
   so that the given R.java is the one compiled.
Usage: resources.py FRAMEWORK_RES_APK
"""
import glob, os, re, shutil, subprocess, sys, zipfile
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


# Debian's aapt (aapt1) makes attr the package's first type (0x7f01); the given R.java, made by
# aapt2, has anim there and attr at 0x7f03. Neither can be pinned, so aapt numbers both itself.
UNPINNED = ("attr", "anim")


def given_ids():
    ids, kind = {}, None
    for line in open(GIVEN_R, encoding="utf-8"):
        m = re.match(r"\s*public static final class (\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r"\s*public static final int (\w+) = (-?\d+);", line)
        if m and kind != "styleable" and kind not in UNPINNED:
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


def pin(ids):
    values = os.path.join(T, "res-pinned", "values")
    os.makedirs(values, exist_ok=True)
    lines = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
    lines += ['    <item type="id" name="%s"/>' % n for (k, n) in sorted(ids) if k == "id"]
    for kind, name in sorted(defined_resources() | {k for k in ids if k[0] == "id"}):
        rid = ids.get((kind, name.replace(".", "_")))
        if rid is not None:
            lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, rid))
    lines.append("</resources>")
    with open(os.path.join(values, "public.xml"), "w", encoding="utf-8") as f:
        f.write("\n".join(lines) + "\n")
    return os.path.dirname(values)


def main(framework):
    res_dirs, packages = unpack_aars()
    ids = given_ids()
    pinned = pin(ids)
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
