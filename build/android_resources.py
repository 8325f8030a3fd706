"""Android packaging step of the Maven build (generate-sources), run as
   python3 build/android_resources.py <framework-res.apk>

Unzips the AARs that maven-dependency-plugin copied to target/aars (classes into target/classes,
test-only ones into target/test-classes), rewrites their resources for Debian's aapt (v1), merges
the library manifests and assets into the app's, runs aapt to make R and target/resources.ap_,
and writes R for each library package from its R.txt with the app's values."""
import glob, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ANDROID = "http://schemas.android.com/apk/res/android"
APP_PACKAGE = "com.telriza.actresshotpictures"
T = "target"
ET.register_namespace("android", ANDROID)
ET.register_namespace("tools", "http://schemas.android.com/tools")


def unpack(aar_dir, classes_dir):
    libs = []
    for aar in sorted(glob.glob(os.path.join(T, "aars", aar_dir, "*.aar"))):
        out = os.path.join(T, "aar", os.path.basename(aar)[:-4])
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        jars = [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar"))
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes_dir, [n for n in z.namelist() if not n.startswith("META-INF/")])
        libs.append(out)
    return libs


def rewrite_res(lib):
    """aapt v1 reads aapt2's resources once three forms are rewritten."""
    for path in glob.glob(os.path.join(lib, "res", "**", "*.xml"), recursive=True):
        text = open(path, encoding="utf-8").read()
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        new = re.sub(r'<attr\b[^>]*name="android:[^"]+"[^>]*>',
                     lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), new)
        if os.path.basename(os.path.dirname(path)).split("-")[0] != "values":
            new = new.replace('"@id/', '"@+id/')
        if new != text:
            open(path, "w", encoding="utf-8").write(new)


def name_of(element):
    return element.get("{%s}name" % ANDROID)


def merge_manifests(libs):
    tree = ET.parse("src/main/AndroidManifest.xml")
    root = tree.getroot()
    app = root.find("application")
    for lib in libs:
        path = os.path.join(lib, "AndroidManifest.xml")
        if not os.path.exists(path):
            continue
        lib_root = ET.parse(path).getroot()
        for perm in lib_root.findall("uses-permission"):
            if not any(name_of(p) == name_of(perm) for p in root.findall("uses-permission")):
                root.insert(0, perm)
        lib_app = lib_root.find("application")
        if lib_app is None:
            continue
        for child in lib_app:
            same = [c for c in app if c.tag == child.tag and name_of(c) == name_of(child)]
            if not same:
                app.append(child)
                continue
            for grand in child:  # e.g. each Firebase library's registrar meta-data
                if not any(name_of(g) == name_of(grand) for g in same[0]):
                    same[0].append(grand)
    text = ET.tostring(root, encoding="unicode").replace("${applicationId}", APP_PACKAGE)
    os.makedirs(os.path.join(T, "merged"), exist_ok=True)
    open(os.path.join(T, "merged", "AndroidManifest.xml"), "w", encoding="utf-8").write(text)


def merge_assets(libs):
    out = os.path.join(T, "merged", "assets")
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    for src in [os.path.join(lib, "assets") for lib in libs] + ["src/main/assets"]:
        if os.path.isdir(src):
            shutil.copytree(src, out, dirs_exist_ok=True)


def read_symbols(path):
    symbols = {}
    for line in open(path, encoding="utf-8"):
        parts = line.split(" ", 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def library_r(libs):
    values = read_symbols(os.path.join(T, "R.txt"))
    for lib in libs:
        r_txt, manifest = os.path.join(lib, "R.txt"), os.path.join(lib, "AndroidManifest.xml")
        if not os.path.exists(r_txt) or not os.path.exists(manifest):
            continue
        package = ET.parse(manifest).getroot().get("package")
        if not package or package == APP_PACKAGE:
            continue
        classes = {}
        for (kind, name) in read_symbols(r_txt):
            if (kind, name) in values:
                java_type, value = values[(kind, name)]
                classes.setdefault(kind, []).append((java_type, name, value))
        out = os.path.join(T, "generated-sources", "r", *package.split("."), "R.java")
        os.makedirs(os.path.dirname(out), exist_ok=True)
        with open(out, "w", encoding="utf-8") as f:
            f.write("package %s;\n\npublic final class R {\n" % package)
            for kind, fields in sorted(classes.items()):
                f.write("  public static final class %s {\n" % kind)
                for java_type, name, value in fields:
                    if java_type == "int[]":
                        value = "new int[] " + value
                    f.write("    public static %s %s = %s;\n" % (java_type, name, value))
                f.write("  }\n")
            f.write("}\n")


def main(framework):
    for d in ("classes", "test-classes"):
        os.makedirs(os.path.join(T, d), exist_ok=True)
    libs = unpack("main", os.path.join(T, "classes"))
    unpack("test", os.path.join(T, "test-classes"))
    for lib in libs:
        rewrite_res(lib)
    merge_manifests(libs)
    merge_assets(libs)
    r_dir = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
               "-M", os.path.join(T, "merged", "AndroidManifest.xml"), "-S", "src/main/res"]
    for lib in libs:
        if os.path.isdir(os.path.join(lib, "res")):
            command += ["-S", os.path.join(lib, "res")]
    command += ["-A", os.path.join(T, "merged", "assets"), "-I", framework, "-J", r_dir,
                "--output-text-symbols", T, "-F", os.path.join(T, "resources.ap_")]
    subprocess.run(command, check=True)
    library_r(libs)


if __name__ == "__main__":
    main(sys.argv[1])
