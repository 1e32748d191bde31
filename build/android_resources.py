#!/usr/bin/env python3
"""Prepares the Android side of the Maven build (run by exec-maven-plugin in generate-sources).

Unpacks each AAR that maven-dependency-plugin copied to <build dir>/aars: its classes go into
<build dir>/classes (on the compile and test class path), its res/ is collected. Then Debian's aapt
generates R for the app and the AAR packages and links <build dir>/resources.ap_, and
test_config.properties tells Robolectric where the resources, manifest and assets are.
"""
import os, re, shutil, subprocess, sys, zipfile

base = os.path.abspath(sys.argv[1])
target = os.path.abspath(sys.argv[2])
framework = sys.argv[3]
classes = os.path.join(target, "classes")
unpacked = os.path.join(target, "aar")
os.makedirs(classes, exist_ok=True)

res_dirs, packages = [], []
for name in sorted(os.listdir(os.path.join(target, "aars"))):
    if not name.endswith(".aar"):
        continue
    dest = os.path.join(unpacked, name[:-4])
    if not os.path.isdir(dest):
        with zipfile.ZipFile(os.path.join(target, "aars", name)) as aar:
            aar.extractall(dest)
        # aapt 1 reads ids only as <item type="id" name="x"/>, not aapt2's <id name="x"/>
        values = os.path.join(dest, "res", "values")
        if os.path.isdir(values):
            for xml in os.listdir(values):
                path = os.path.join(values, xml)
                with open(path, encoding="utf-8") as f:
                    text = f.read()
                with open(path, "w", encoding="utf-8") as f:
                    f.write(re.sub(r"<id name=", '<item type="id" name=', text))
    jar = os.path.join(dest, "classes.jar")
    if os.path.isfile(jar):
        with zipfile.ZipFile(jar) as j:
            for entry in j.namelist():
                if entry.endswith(".class") and not os.path.exists(os.path.join(classes, entry)):
                    j.extract(entry, classes)
    res = os.path.join(dest, "res")
    if os.path.isdir(res) and os.listdir(res):
        res_dirs.append(res)
        with open(os.path.join(dest, "AndroidManifest.xml"), encoding="utf-8") as f:
            packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))

main = os.path.join(base, "src", "main")
gen = os.path.join(target, "generated-sources", "r")
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
apk = os.path.join(target, "resources.ap_")
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
       "-M", os.path.join(main, "AndroidManifest.xml"), "-S", os.path.join(main, "res")]
for res in res_dirs:
    cmd += ["-S", res]
cmd += ["-A", os.path.join(main, "assets"), "-I", framework, "-J", gen, "-F", apk,
        "--extra-packages", ":".join(packages)]
subprocess.run(cmd, check=True)

config = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\n"
            % (apk, os.path.join(main, "AndroidManifest.xml"), os.path.join(main, "assets")))
