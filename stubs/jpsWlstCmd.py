# Stand-in for WebLogic's jpsWlstCmd.py policy-store commands: grantAppRole and revokeAppRole keep
# their grants in a plain text file in the working directory, one grant a line, instead of a
# server's policy store. connect() comes from the stand-in WLSTInterpreter.
import os

STORE = 'approles-store.txt'

def _grants(appStripe, appRoleName, principalClass, principalName):
    if 'wlstConnection' not in globals():
        raise RuntimeError('Not connected: call connect() first')
    grants = []
    if os.path.exists(STORE):
        with open(STORE) as f:
            grants = f.read().splitlines()
    return '\t'.join([appStripe, appRoleName, principalClass, principalName]), grants

def _save(grants):
    with open(STORE, 'w') as f:
        f.write(''.join(g + '\n' for g in grants))

def grantAppRole(appStripe, appRoleName, principalClass, principalName):
    grant, grants = _grants(appStripe, appRoleName, principalClass, principalName)
    if grant in grants:
        raise ValueError('Grant already exists: ' + grant)
    _save(grants + [grant])
    print 'Granted: ' + grant

def revokeAppRole(appStripe, appRoleName, principalClass, principalName):
    grant, grants = _grants(appStripe, appRoleName, principalClass, principalName)
    if grant not in grants:
        raise ValueError('No such grant to revoke: ' + grant)
    grants.remove(grant)
    _save(grants)
    print 'Revoked: ' + grant
