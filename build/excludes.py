#!/usr/bin/env python3
"""Finds the files of src/main/java that do not compile yet and lists them in pom.xml's
compiler excludes (between the not-compiling markers). Run after `mvn generate-sources`.
Drops a failing file and compiles again until what is left compiles on its own."""
import glob, os, re, subprocess, sys, tempfile
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=target/cp.txt'], check=True)
cp = 'target/classes:' + open('target/cp.txt').read().strip()
piece = re.compile(r'\.\d+\.java$')
main = sorted(f for f in glob.glob('src/main/java/**/*.java', recursive=True) if not piece.search(f))
fixed = sorted(glob.glob('stubs/**/*.java', recursive=True) + glob.glob('target/generated-sources/r/**/*.java', recursive=True)
               + glob.glob('target/generated-sources/vpi/**/*.java', recursive=True))
out = tempfile.mkdtemp()
left = list(main)
while True:
    with open(out + '/files', 'w') as fh:
        fh.write('\n'.join(left + fixed))
    r = subprocess.run(['javac', '-d', out, '-cp', cp, '-sourcepath', '', '-proc:none', '-nowarn', '-encoding', 'UTF-8',
                        '-Xmaxerrs', '1000000', '@' + out + '/files'], capture_output=True, text=True)
    bad = set(m.group(1) for m in re.finditer(r'^(\S+\.java):\d+: error', r.stderr, re.M))
    if r.returncode == 0:
        break
    drop = bad & set(left)
    if not drop:
        sys.exit('errors outside src/main/java:\n' + r.stderr[-5000:])
    left = [f for f in left if f not in drop]
    print(f'{len(drop)} failing, {len(left)} left', flush=True)
ex = sorted(set(glob.glob('src/main/java/**/*.java', recursive=True)) - set(left))
lines = ''.join(f'            <exclude>{f[len("src/main/java/"):]}</exclude>\n' for f in ex)
pom = open('pom.xml').read()
pom = re.sub(r'(<!-- not-compiling:begin -->\n).*?(\s*<!-- not-compiling:end -->)', lambda m: m.group(1) + lines.rstrip('\n') + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print(f'{len(left)} of {len(main)} files compile; {len(ex)} excluded')
