/*
 * jras: the JNI glue between it.esel.jras and the Windows Remote Access Service.
 * On Windows it links rasapi32, iphlpapi and ws2_32; on Linux the stand-in of stubs/.
 */
#include <winsock2.h>
#include <windows.h>
#include <iphlpapi.h>
#include <icmpapi.h>
#include <ras.h>
#include <raserror.h>
#include <stddef.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "it_esel_jras_RasEntry.h"
#include "it_esel_jras_RasHelper.h"

/* the codes of IRasCodes */
#define CODE_ERR -1
#define CODE_NO 0
#define CODE_YES 1
#define NO_EXTRACODE -1
#define EXTRACODE_NO_ENTRY 3
#define EXTRACODE_ALREADY_CONNECTED 4
#define EXTRACODE_INVALID_PARAMS 5
#define EXTRACODE_UNDEFINED 6
#define EXTRACODE_PORT_OPENING 7
#define EXTRACODE_PORT_OPENED 8
#define EXTRACODE_DEVICE_CONNECTING 9
#define EXTRACODE_DEVICE_CONNECTED 10
#define EXTRACODE_AUTHENTICATING 11
#define EXTRACODE_AUTHENTICATED 12
#define EXTRACODE_PROJECTED 13
#define EXTRACODE_CONNECTED 14
#define EXTRACODE_DISCONNECTED 15

#define INVALID_PARAMS_TEXT "PARAMETRI NON VALIDI"
#define DEVICE_SETTINGS_SIZE 1024
#define COUNT(array) (sizeof(array) / sizeof *(array))

/* A Java field and the member of a RAS structure that holds it: a string ('S'), a DWORD
   as a long ('J') or a RASIPADDR as a dotted string ('I'). */
typedef struct {
    const char *field;
    char kind;
    size_t offset, size;
    jfieldID id;
} Member;

#define MEMBER(field, kind, type, member) \
    { field, kind, offsetof(type, member), sizeof(((type *) 0)->member), NULL }

static Member entryMembers[] = {
    MEMBER("options", 'J', RASENTRY, dwfOptions),
    MEMBER("countryId", 'J', RASENTRY, dwCountryID),
    MEMBER("countryCode", 'J', RASENTRY, dwCountryCode),
    MEMBER("areaCode", 'S', RASENTRY, szAreaCode),
    MEMBER("localPhoneNumber", 'S', RASENTRY, szLocalPhoneNumber),
    MEMBER("alternatesOffset", 'J', RASENTRY, dwAlternateOffset),
    MEMBER("ipaddr", 'I', RASENTRY, ipaddr),
    MEMBER("ipaddrDns", 'I', RASENTRY, ipaddrDns),
    MEMBER("ipaddrDnsAlt", 'I', RASENTRY, ipaddrDnsAlt),
    MEMBER("ipaddrWins", 'I', RASENTRY, ipaddrWins),
    MEMBER("ipaddrWinsAlt", 'I', RASENTRY, ipaddrWinsAlt),
    MEMBER("frameSize", 'J', RASENTRY, dwFrameSize),
    MEMBER("netProtocols", 'J', RASENTRY, dwfNetProtocols),
    MEMBER("framingProtocol", 'J', RASENTRY, dwFramingProtocol),
    MEMBER("script", 'S', RASENTRY, szScript),
    MEMBER("autoDialDll", 'S', RASENTRY, szAutodialDll),
    MEMBER("autoDialFunc", 'S', RASENTRY, szAutodialFunc),
    MEMBER("deviceType", 'S', RASENTRY, szDeviceType),
    MEMBER("deviceName", 'S', RASENTRY, szDeviceName),
    MEMBER("x25PadType", 'S', RASENTRY, szX25PadType),
    MEMBER("x25Address", 'S', RASENTRY, szX25Address),
    MEMBER("x25Facilities", 'S', RASENTRY, szX25Facilities),
    MEMBER("x25UserData", 'S', RASENTRY, szX25UserData),
    MEMBER("channels", 'J', RASENTRY, dwChannels),
    MEMBER("reserved1", 'J', RASENTRY, dwReserved1),
    MEMBER("reserved2", 'J', RASENTRY, dwReserved2),
};

static Member credentialMembers[] = {
    MEMBER("userName", 'S', RASCREDENTIALS, szUserName),
    MEMBER("passwd", 'S', RASCREDENTIALS, szPassword),
};

/* the device settings are the entry's device info bytes */
static Member settingsMembers[] = { { "deviceSettings", 'S', 0, DEVICE_SETTINGS_SIZE, NULL } };

static Member dialMembers[] = {
    MEMBER("userName", 'S', RASDIALPARAMS, szUserName),
    MEMBER("passwd", 'S', RASDIALPARAMS, szPassword),
    MEMBER("domain", 'S', RASDIALPARAMS, szDomain),
    MEMBER("callbackNumber", 'S', RASDIALPARAMS, szCallbackNumber),
    MEMBER("phoneNumber", 'S', RASDIALPARAMS, szPhoneNumber),
};

static JavaVM *jvm;
static jclass stringClass, resultClass, entryParamsClass, dialParamsClass, deviceClass;
static jmethodID resultInit, setResult, entryParamsInit, dialParamsInit, deviceInit;
static jmethodID callbackMethod, callbackEventMethod;
static jfieldID nameField;

/* ------------------------------------------------------------------ lookups */

static jclass globalClass(JNIEnv *env, const char *name)
{
    jclass found = (*env)->FindClass(env, name);
    return found ? (*env)->NewGlobalRef(env, found) : NULL;
}

static jboolean lookUpMembers(JNIEnv *env, jclass class, Member *members, size_t count)
{
    for (; count > 0; count--, members++) {
        const char *signature = members->kind == 'J' ? "J" : "Ljava/lang/String;";
        if (!(members->id = (*env)->GetFieldID(env, class, members->field, signature)))
            return JNI_FALSE;
    }
    return JNI_TRUE;
}

/* Looks up, once, what both RasHelper and RasEntry use: JNI_FALSE when something is missing. */
static jboolean init(JNIEnv *env)
{
    if (resultInit)
        return JNI_TRUE;
    (*env)->GetJavaVM(env, &jvm);
    return (stringClass = globalClass(env, "java/lang/String"))
        && (deviceClass = globalClass(env, "it/esel/jras/RasDevice"))
        && (deviceInit = (*env)->GetMethodID(env, deviceClass, "<init>",
                                             "(Ljava/lang/String;Ljava/lang/String;)V"))
        && (entryParamsClass = globalClass(env, "it/esel/jras/EntryParameters"))
        && (entryParamsInit = (*env)->GetMethodID(env, entryParamsClass, "<init>", "()V"))
        && lookUpMembers(env, entryParamsClass, entryMembers, COUNT(entryMembers))
        && lookUpMembers(env, entryParamsClass, credentialMembers, COUNT(credentialMembers))
        && lookUpMembers(env, entryParamsClass, settingsMembers, COUNT(settingsMembers))
        && (dialParamsClass = globalClass(env, "it/esel/jras/DialParameters"))
        && (dialParamsInit = (*env)->GetMethodID(env, dialParamsClass, "<init>", "()V"))
        && lookUpMembers(env, dialParamsClass, dialMembers, COUNT(dialMembers))
        && (resultClass = globalClass(env, "it/esel/jras/ResultCodeDetail"))
        && (setResult = (*env)->GetMethodID(env, resultClass, "setResult", "(Ljava/lang/Object;)V"))
        && (resultInit = (*env)->GetMethodID(env, resultClass, "<init>", "(IILjava/lang/String;)V"));
}

JNIEXPORT jboolean JNICALL Java_it_esel_jras_RasHelper_initHelperJNI(JNIEnv *env, jclass class)
{
    WSADATA data;
    return init(env) && WSAStartup(MAKEWORD(2, 2), &data) == 0;
}

JNIEXPORT jboolean JNICALL Java_it_esel_jras_RasEntry_initEntryJNI(JNIEnv *env, jclass class)
{
    return init(env)
        && (nameField = (*env)->GetFieldID(env, class, "name", "Ljava/lang/String;"))
        && (callbackMethod = (*env)->GetMethodID(env, class, "callback", "(I)V"))
        && (callbackEventMethod = (*env)->GetMethodID(env, class, "callbackEvent",
                                                      "(Ljava/lang/String;)V"));
}

/* no native state belongs to one instance */
JNIEXPORT void JNICALL Java_it_esel_jras_RasHelper_closeEntryJNI(JNIEnv *env, jobject self)
{
}

JNIEXPORT void JNICALL Java_it_esel_jras_RasEntry_closeEntryJNI(JNIEnv *env, jobject self)
{
}

/* ------------------------------------------------------------------ results */

static jobject result(JNIEnv *env, int code, int extraCode, const char *description,
                      jobject payload)
{
    jobject detail = (*env)->NewObject(env, resultClass, resultInit, code, extraCode,
                                       (*env)->NewStringUTF(env, description));
    if (detail && payload)
        (*env)->CallVoidMethod(env, detail, setResult, payload);
    return detail;
}

static jobject answer(JNIEnv *env, int code, jobject payload)
{
    return result(env, code, NO_EXTRACODE, "", payload);
}

static void errorText(DWORD error, char *text, DWORD size)
{
    if (RasGetErrorString(error, text, size))
        snprintf(text, size, "ERRORE RAS %lu", (unsigned long) error);
}

static jobject rasError(JNIEnv *env, DWORD error)
{
    char text[512];
    errorText(error, text, sizeof text);
    return result(env, CODE_ERR,
                  error == ERROR_CANNOT_FIND_PHONEBOOK_ENTRY ? EXTRACODE_NO_ENTRY
                  : error == ERROR_PORT_ALREADY_OPEN ? EXTRACODE_ALREADY_CONNECTED
                  : error == ERROR_INVALID_NAME ? EXTRACODE_INVALID_PARAMS
                  : EXTRACODE_UNDEFINED, text, NULL);
}

/* ------------------------------------------------------------------ fields */

static void getString(JNIEnv *env, jstring string, char *buffer, size_t size)
{
    const char *chars = string ? (*env)->GetStringUTFChars(env, string, NULL) : NULL;
    snprintf(buffer, size, "%s", chars ? chars : "");
    if (chars)
        (*env)->ReleaseStringUTFChars(env, string, chars);
}

static void entryName(JNIEnv *env, jobject self, char name[RAS_MaxEntryName + 1])
{
    jobject value = (*env)->GetObjectField(env, self, nameField);
    getString(env, value, name, RAS_MaxEntryName + 1);
    (*env)->DeleteLocalRef(env, value);
}

static void toStruct(JNIEnv *env, jobject object, const Member *members, size_t count, void *base)
{
    for (; count > 0; count--, members++) {
        char *member = (char *) base + members->offset, text[16];
        RASIPADDR *ip = (RASIPADDR *) member;
        unsigned a = 0, b = 0, c = 0, d = 0;
        jobject value;
        if (members->kind == 'J') {
            *(DWORD *) member = (DWORD) (*env)->GetLongField(env, object, members->id);
            continue;
        }
        value = (*env)->GetObjectField(env, object, members->id);
        if (members->kind == 'S') {
            getString(env, value, member, members->size);
        } else {
            getString(env, value, text, sizeof text);
            sscanf(text, "%u.%u.%u.%u", &a, &b, &c, &d);
            ip->a = (BYTE) a, ip->b = (BYTE) b, ip->c = (BYTE) c, ip->d = (BYTE) d;
        }
        (*env)->DeleteLocalRef(env, value);
    }
}

static void fromStruct(JNIEnv *env, jobject object, const Member *members, size_t count,
                       const void *base)
{
    for (; count > 0; count--, members++) {
        const char *member = (const char *) base + members->offset;
        const RASIPADDR *ip = (const RASIPADDR *) member;
        char text[16] = "";
        jstring value;
        if (members->kind == 'J') {
            (*env)->SetLongField(env, object, members->id, *(const DWORD *) member);
            continue;
        }
        if (members->kind == 'I' && (ip->a || ip->b || ip->c || ip->d))
            snprintf(text, sizeof text, "%u.%u.%u.%u", ip->a, ip->b, ip->c, ip->d);
        value = (*env)->NewStringUTF(env, members->kind == 'S' ? member : text);
        (*env)->SetObjectField(env, object, members->id, value);
        (*env)->DeleteLocalRef(env, value);
    }
}

/* ------------------------------------------------------------------ enumerations */

typedef DWORD (*Enumerator)(void *items, LPDWORD size, LPDWORD count);

static DWORD enumEntries(void *items, LPDWORD size, LPDWORD count)
{
    return RasEnumEntries(NULL, NULL, items, size, count);
}

static DWORD enumConnections(void *items, LPDWORD size, LPDWORD count)
{
    return RasEnumConnections(items, size, count);
}

static DWORD enumDevices(void *items, LPDWORD size, LPDWORD count)
{
    return RasEnumDevices(items, size, count);
}

/* Calls a RasEnum function with a buffer that grows until every item fits; the caller frees it. */
static void *enumerate(Enumerator function, DWORD itemSize, DWORD *count, DWORD *error)
{
    DWORD size = itemSize;
    void *items = NULL;
    *count = 0;
    do {
        free(items);
        items = calloc(1, size);
        *(DWORD *) items = itemSize;
        *error = function(items, &size, count);
    } while (*error == ERROR_BUFFER_TOO_SMALL);
    return items;
}

static HRASCONN findConnection(const char *name)
{
    DWORD count, error, i;
    HRASCONN found = NULL;
    RASCONN *connections = enumerate(enumConnections, sizeof(RASCONN), &count, &error);
    for (i = 0; !error && i < count; i++)
        if (!strcmp(connections[i].szEntryName, name))
            found = connections[i].hrasconn;
    free(connections);
    return found;
}

/* ------------------------------------------------------------------ RasHelper */

JNIEXPORT jobject JNICALL Java_it_esel_jras_RasHelper_getEntriesJNI(JNIEnv *env, jobject self,
                                                                     jboolean activeOnly)
{
    DWORD count, error, i;
    void *items = activeOnly ? enumerate(enumConnections, sizeof(RASCONN), &count, &error)
                             : enumerate(enumEntries, sizeof(RASENTRYNAME), &count, &error);
    jobjectArray names = error ? NULL : (*env)->NewObjectArray(env, count, stringClass, NULL);
    for (i = 0; names && i < count; i++) {
        jstring name = (*env)->NewStringUTF(env, activeOnly ? ((RASCONN *) items)[i].szEntryName
                                                 : ((RASENTRYNAME *) items)[i].szEntryName);
        (*env)->SetObjectArrayElement(env, names, i, name);
        (*env)->DeleteLocalRef(env, name);
    }
    free(items);
    return error ? rasError(env, error) : answer(env, CODE_YES, names);
}

JNIEXPORT jobject JNICALL Java_it_esel_jras_RasHelper_getDevicesJNI(JNIEnv *env, jobject self)
{
    DWORD count, error, i;
    RASDEVINFO *devices = enumerate(enumDevices, sizeof(RASDEVINFO), &count, &error);
    jobjectArray array = error ? NULL : (*env)->NewObjectArray(env, count, deviceClass, NULL);
    for (i = 0; array && i < count; i++) {
        jstring name = (*env)->NewStringUTF(env, devices[i].szDeviceName);
        jstring type = (*env)->NewStringUTF(env, devices[i].szDeviceType);
        jobject device = (*env)->NewObject(env, deviceClass, deviceInit, name, type);
        (*env)->SetObjectArrayElement(env, array, i, device);
        (*env)->DeleteLocalRef(env, name);
        (*env)->DeleteLocalRef(env, type);
        (*env)->DeleteLocalRef(env, device);
    }
    free(devices);
    return error ? rasError(env, error) : answer(env, CODE_YES, array);
}

JNIEXPORT jobject JNICALL Java_it_esel_jras_RasHelper_pingJNI(JNIEnv *env, jobject self,
                                                               jstring address, jint count,
                                                               jint timeout)
{
    char host[256], data[32] = "jras echo request";
    char reply[sizeof(ICMP_ECHO_REPLY) + sizeof data + 8];
    IPAddr ip;
    struct hostent *entry;
    HANDLE icmp;
    BOOL echoed = FALSE;
    getString(env, address, host, sizeof host);
    ip = inet_addr(host);
    if (ip == INADDR_NONE && (entry = gethostbyname(host)) != NULL)
        memcpy(&ip, entry->h_addr_list[0], sizeof ip);
    if (!address || ip == INADDR_NONE)
        return result(env, CODE_ERR, EXTRACODE_INVALID_PARAMS, "INDIRIZZO NON VALIDO", NULL);
    if ((icmp = IcmpCreateFile()) == INVALID_HANDLE_VALUE)
        return result(env, CODE_ERR, EXTRACODE_UNDEFINED, "ERRORE ICMP", NULL);
    for (; count > 0; count--)
        if (IcmpSendEcho(icmp, ip, data, sizeof data, NULL, reply, sizeof reply, timeout) > 0)
            echoed = TRUE;
    IcmpCloseHandle(icmp);
    return answer(env, echoed ? CODE_YES : CODE_NO, NULL);
}

/* ------------------------------------------------------------------ RasEntry: phonebook */

/* A RAS call's answer where one error code means yes and none means no, or the other way. */
static jobject yesOrNo(JNIEnv *env, DWORD error, DWORD yes, DWORD no)
{
    return error == yes || error == no ? answer(env, error == yes ? CODE_YES : CODE_NO, NULL)
                                       : rasError(env, error);
}

JNIEXPORT jobject JNICALL Java_it_esel_jras_RasEntry_existsJNI(JNIEnv *env, jobject self)
{
    char name[RAS_MaxEntryName + 1];
    entryName(env, self, name);
    return yesOrNo(env, RasValidateEntryName(NULL, name), ERROR_ALREADY_EXISTS, 0);
}

JNIEXPORT jobject JNICALL Java_it_esel_jras_RasEntry_saveJNI(JNIEnv *env, jobject self,
                                                              jobject eParams, jobject dParams)
{
    char name[RAS_MaxEntryName + 1], settings[DEVICE_SETTINGS_SIZE];
    RASENTRY entry;
    RASCREDENTIALS credentials;
    RASDIALPARAMS dial;
    DWORD error;
    if (!eParams)
        return result(env, CODE_ERR, EXTRACODE_INVALID_PARAMS, INVALID_PARAMS_TEXT, NULL);
    entryName(env, self, name);
    memset(&entry, 0, sizeof entry);
    entry.dwSize = sizeof entry;
    toStruct(env, eParams, entryMembers, COUNT(entryMembers), &entry);
    toStruct(env, eParams, settingsMembers, COUNT(settingsMembers), settings);
    error = RasSetEntryProperties(NULL, name, &entry, sizeof entry,
                                  settings[0] ? (LPBYTE) settings : NULL, strlen(settings));
    if (!error) {
        memset(&credentials, 0, sizeof credentials);
        credentials.dwSize = sizeof credentials;
        credentials.dwMask = RASCM_UserName | RASCM_Password;
        toStruct(env, eParams, credentialMembers, COUNT(credentialMembers), &credentials);
        error = RasSetCredentials(NULL, name, &credentials, FALSE);
    }
    if (!error && dParams) {
        memset(&dial, 0, sizeof dial);
        dial.dwSize = sizeof dial;
        strcpy(dial.szEntryName, name);
        toStruct(env, dParams, dialMembers, COUNT(dialMembers), &dial);
        error = RasSetEntryDialParams(NULL, &dial, FALSE);
    }
    return error ? rasError(env, error) : answer(env, CODE_YES, NULL);
}

JNIEXPORT jobject JNICALL Java_it_esel_jras_RasEntry_getEntryParamsJNI(JNIEnv *env, jobject self)
{
    char name[RAS_MaxEntryName + 1], settings[DEVICE_SETTINGS_SIZE];
    RASENTRY entry;
    RASCREDENTIALS credentials;
    DWORD entrySize = sizeof entry, settingsSize = sizeof settings - 1, error;
    jobject params;
    entryName(env, self, name);
    memset(&entry, 0, sizeof entry);
    entry.dwSize = sizeof entry;
    memset(&credentials, 0, sizeof credentials);
    credentials.dwSize = sizeof credentials;
    credentials.dwMask = RASCM_UserName | RASCM_Password;
    error = RasGetEntryProperties(NULL, name, &entry, &entrySize, (LPBYTE) settings, &settingsSize);
    if (!error)
        error = RasGetCredentials(NULL, name, &credentials);
    if (error)
        return rasError(env, error);
    settings[settingsSize] = 0;
    params = (*env)->NewObject(env, entryParamsClass, entryParamsInit);
    fromStruct(env, params, entryMembers, COUNT(entryMembers), &entry);
    fromStruct(env, params, credentialMembers, COUNT(credentialMembers), &credentials);
    fromStruct(env, params, settingsMembers, COUNT(settingsMembers), settings);
    return answer(env, CODE_YES, params);
}

JNIEXPORT jobject JNICALL Java_it_esel_jras_RasEntry_getDialParamsJNI(JNIEnv *env, jobject self)
{
    RASDIALPARAMS dial;
    BOOL password;
    DWORD error;
    jobject params;
    memset(&dial, 0, sizeof dial);
    dial.dwSize = sizeof dial;
    entryName(env, self, dial.szEntryName);
    if ((error = RasGetEntryDialParams(NULL, &dial, &password)))
        return rasError(env, error);
    params = (*env)->NewObject(env, dialParamsClass, dialParamsInit);
    fromStruct(env, params, dialMembers, COUNT(dialMembers), &dial);
    return answer(env, CODE_YES, params);
}

JNIEXPORT jobject JNICALL Java_it_esel_jras_RasEntry_removeJNI(JNIEnv *env, jobject self)
{
    char name[RAS_MaxEntryName + 1];
    entryName(env, self, name);
    return yesOrNo(env, RasDeleteEntry(NULL, name), 0, ERROR_CANNOT_FIND_PHONEBOOK_ENTRY);
}

/* ------------------------------------------------------------------ RasEntry: connection */

static int stateCode(RASCONNSTATE state)
{
    switch (state) {
    case RASCS_OpenPort:
        return EXTRACODE_PORT_OPENING;
    case RASCS_PortOpened:
        return EXTRACODE_PORT_OPENED;
    case RASCS_ConnectDevice:
        return EXTRACODE_DEVICE_CONNECTING;
    case RASCS_DeviceConnected:
    case RASCS_AllDevicesConnected:
        return EXTRACODE_DEVICE_CONNECTED;
    case RASCS_Authenticated:
        return EXTRACODE_AUTHENTICATED;
    case RASCS_Projected:
        return EXTRACODE_PROJECTED;
    case RASCS_Connected:
        return EXTRACODE_CONNECTED;
    case RASCS_Disconnected:
        return EXTRACODE_DISCONNECTED;
    default:
        return state >= RASCS_Authenticate && state <= RASCS_ReAuthenticate
            ? EXTRACODE_AUTHENTICATING : EXTRACODE_UNDEFINED;
    }
}

/* A callback's exception is printed: on RAS's thread no Java caller is there to take it. */
static void calledBack(JNIEnv *env)
{
    if ((*env)->ExceptionCheck(env))
        (*env)->ExceptionDescribe(env);
}

/* RasDialFunc2 of an asynchronous dial: its callback id is a global reference to the RasEntry. */
static DWORD WINAPI notifier(ULONG_PTR callbackId, DWORD subEntry, HRASCONN connection,
                             UINT message, RASCONNSTATE state, DWORD error, DWORD extendedError)
{
    jobject self = (jobject) callbackId;
    BOOL ended = error || state == RASCS_Connected || state == RASCS_Disconnected;
    char text[512];
    JNIEnv *env;
    (*jvm)->AttachCurrentThread(jvm, (void **) &env, NULL);
    if (error) {
        errorText(error, text, sizeof text);
        (*env)->CallVoidMethod(env, self, callbackEventMethod, (*env)->NewStringUTF(env, text));
        calledBack(env);
    }
    (*env)->CallVoidMethod(env, self, callbackMethod,
                           error ? EXTRACODE_DISCONNECTED : stateCode(state));
    calledBack(env);
    if (ended) {
        (*env)->DeleteGlobalRef(env, self);
        (*jvm)->DetachCurrentThread(jvm);
    }
    return !ended;
}

static jobject dialEntry(JNIEnv *env, jobject self, jobject dialParams, BOOL asynch)
{
    RASDIALPARAMS params;
    HRASCONN connection = NULL;
    BOOL password;
    DWORD error;
    jobject reference;
    memset(&params, 0, sizeof params);
    params.dwSize = sizeof params;
    entryName(env, self, params.szEntryName);
    error = RasValidateEntryName(NULL, params.szEntryName);
    if (error != ERROR_ALREADY_EXISTS)
        return rasError(env, error ? error : ERROR_CANNOT_FIND_PHONEBOOK_ENTRY);
    if (findConnection(params.szEntryName))
        return rasError(env, ERROR_PORT_ALREADY_OPEN);
    if (dialParams)
        toStruct(env, dialParams, dialMembers, COUNT(dialMembers), &params);
    else if ((error = RasGetEntryDialParams(NULL, &params, &password)))
        return rasError(env, error);
    reference = asynch ? (*env)->NewGlobalRef(env, self) : NULL;
    params.dwCallbackId = (ULONG_PTR) reference;
    error = RasDial(NULL, NULL, &params, asynch ? 2 : 0, asynch ? (LPVOID) notifier : NULL,
                    &connection);
    if (error) {
        if (connection)
            RasHangUp(connection);
        if (reference)
            (*env)->DeleteGlobalRef(env, reference);
        return rasError(env, error);
    }
    return answer(env, CODE_YES, NULL);
}

JNIEXPORT jobject JNICALL Java_it_esel_jras_RasEntry_connectSynchJNI(JNIEnv *env, jobject self,
                                                                      jobject dialParams)
{
    return dialEntry(env, self, dialParams, FALSE);
}

JNIEXPORT jobject JNICALL Java_it_esel_jras_RasEntry_connectAsynchJNI(JNIEnv *env, jobject self,
                                                                       jobject dialParams)
{
    return dialEntry(env, self, dialParams, TRUE);
}

/* The state of this entry's connection, RASCS_Disconnected when it has none. */
static DWORD connectionState(JNIEnv *env, jobject self, HRASCONN *connection,
                             RASCONNSTATE *state)
{
    char name[RAS_MaxEntryName + 1];
    RASCONNSTATUS status;
    DWORD error;
    entryName(env, self, name);
    *state = RASCS_Disconnected;
    if (!(*connection = findConnection(name)))
        return 0;
    status.dwSize = sizeof status;
    if (!(error = RasGetConnectStatus(*connection, &status)))
        *state = status.rasconnstate;
    return error;
}

JNIEXPORT jobject JNICALL Java_it_esel_jras_RasEntry_isConnectedJNI(JNIEnv *env, jobject self)
{
    HRASCONN connection;
    RASCONNSTATE state;
    connectionState(env, self, &connection, &state);
    return answer(env, state == RASCS_Connected ? CODE_YES : CODE_NO, NULL);
}

JNIEXPORT jobject JNICALL Java_it_esel_jras_RasEntry_getStatusJNI(JNIEnv *env, jobject self)
{
    HRASCONN connection;
    RASCONNSTATE state;
    DWORD error = connectionState(env, self, &connection, &state);
    return error ? rasError(env, error) : result(env, CODE_YES, stateCode(state), "", NULL);
}

JNIEXPORT jobject JNICALL Java_it_esel_jras_RasEntry_disconnectJNI(JNIEnv *env, jobject self)
{
    char name[RAS_MaxEntryName + 1];
    RASCONNSTATUS status;
    HRASCONN connection;
    DWORD error;
    entryName(env, self, name);
    if (!(connection = findConnection(name)))
        return answer(env, CODE_NO, NULL);
    if ((error = RasHangUp(connection)))
        return rasError(env, error);
    /* the connection is gone once RAS no longer knows its handle */
    status.dwSize = sizeof status;
    while (RasGetConnectStatus(connection, &status) != ERROR_INVALID_HANDLE)
        Sleep(10);
    return answer(env, CODE_YES, NULL);
}
