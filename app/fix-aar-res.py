#!/usr/bin/env python3
"""Copy res/ of unpacked AARs into OUT/<lib>/res, rewriting AAPT2-only constructs so Debian's aapt v1 accepts them,
and what names framework resources newer than the framework-res.apk given (API 29).
usage: fix-aar-res.py AAR_ROOT OUT_ROOT FRAMEWORK_APK  -> prints RES<TAB>dir and PKG<TAB>package lines"""
import os, re, sys, shutil, subprocess
src_root, out_root, framework = sys.argv[1], sys.argv[2], sys.argv[3]
dump = subprocess.run(['aapt', 'dump', 'resources', framework], capture_output=True, text=True).stdout
known = set(re.findall(r'spec resource 0x[0-9a-f]+ android:([a-z]+/[A-Za-z0-9_.]+)', dump))
def newer(kind, name): return (kind + '/' + name) not in known
ANY_FORMAT = 'reference|string|integer|float|color|dimension|boolean|fraction'
def strip_newer(text, is_values):
    """Framework names API 29 lacks: items that set them go, styleable entries become app attrs named android_X
    (so R.styleable.Foo_android_X stays), attributes that set them in other XML go, and references to them
    fall back to a plain value."""
    if is_values:
        text = re.sub(r'\s*<item\s+name="android:(\w+)"[^>]*?(/>|>.*?</item>)',
                      lambda m: '' if newer('attr', m.group(1)) else m.group(0), text, flags=re.S)
        text = re.sub(r'<attr\s+name="android:(\w+)"\s*/>',
                      lambda m: f'<attr name="android_{m.group(1)}" format="{ANY_FORMAT}"/>' if newer('attr', m.group(1)) else m.group(0), text)
    else:
        text = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: '' if newer('attr', m.group(1)) else m.group(0), text)
    text = re.sub(r'\?android:(?:attr/)?(\w+)', lambda m: '@null' if newer('attr', m.group(1)) else m.group(0), text)
    text = re.sub(r'@android:color/(\w+)', lambda m: '#ff808080' if newer('color', m.group(1)) else m.group(0), text)
    text = re.sub(r'@android:(dimen|integer|string|drawable|style)/([\w.]+)', lambda m: {'dimen': '0dp', 'integer': '0', 'string': '', 'drawable': '@null', 'style': '@null'}[m.group(1)] if newer(m.group(1), m.group(2)) else m.group(0), text)
    return text
libs = sorted(d for d in os.listdir(src_root) if os.path.isdir(os.path.join(src_root, d, 'res')))
macro_re = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>\s*', re.S)
macros = {}
for lib in libs:                      # 1st pass: collect <macro> (AAPT2 only) from every values*.xml
    for dp, _, fs in os.walk(os.path.join(src_root, lib, 'res')):
        for f in fs:
            if f.endswith('.xml') and os.path.basename(dp).startswith('values'):
                for n, v in macro_re.findall(open(os.path.join(dp, f), encoding='utf-8').read()):
                    macros[n] = v.strip()
for _ in range(5):                    # macros may reference macros
    macros = {n: re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), v) for n, v in macros.items()}
def fix(text, is_values):
    if is_values:
        text = macro_re.sub('', text)
        text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)           # <id name=/> -> <item type="id">
        text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
        # aapt v1 rejects fractions in <dimen>
        text = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*([-\d.]+%p?)\s*</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
        # redeclaring format of an android: attr inside declare-styleable -> "already been defined"
        text = re.sub(r'<attr((?:\s+\w+="[^"]*")*?)\s+format="[^"]*"((?:\s+\w+="[^"]*")*?\s+name="android:[^"]+"[^>]*)>', r'<attr\1\2>', text)
        text = re.sub(r'<attr(\s+name="android:[^"]+")\s+format="[^"]*"', r'<attr\1', text)
    else:
        text = text.replace('"@id/', '"@+id/')   # aapt v1: forward reference to an id defined later in the same layout
    return strip_newer(re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text), is_values)
for lib in libs:
    s = os.path.join(src_root, lib, 'res'); o = os.path.join(out_root, lib, 'res')
    if not os.listdir(s): continue
    shutil.rmtree(o, ignore_errors=True)
    for dp, _, fs in os.walk(s):
        od = os.path.join(o, os.path.relpath(dp, s)); os.makedirs(od, exist_ok=True)
        for f in fs:
            if f.endswith('.xml'):
                t = open(os.path.join(dp, f), encoding='utf-8').read()
                open(os.path.join(od, f), 'w', encoding='utf-8').write(fix(t, os.path.basename(dp).startswith('values')))
            else:
                shutil.copy2(os.path.join(dp, f), os.path.join(od, f))
for lib in sorted(os.listdir(src_root)):   # packages that need an R class = AARs with a non-empty R.txt
    r = os.path.join(src_root, lib, 'R.txt')
    if os.path.isfile(r) and os.path.getsize(r) > 0:
        m = re.search(r'package="([^"]+)"', open(os.path.join(src_root, lib, 'AndroidManifest.xml'), encoding='utf-8').read())
        print('PKG\t' + m.group(1))
for lib in libs:
    if os.path.isdir(os.path.join(out_root, lib, 'res')): print('RES\t' + os.path.join(out_root, lib, 'res'))
