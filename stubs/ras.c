/*
 * Stand-in for the Windows Remote Access Service (rasapi32), its modems and the ICMP echo
 * of iphlpapi, compiled into libjras on Linux in their place:
 * - the phonebook is a file of entry records at the path that RAS_PHONEBOOK gives
 *   (rasphone.pbk in the working directory when it is unset);
 * - the devices are those that RAS_DEVICES names, as "type:name" items separated by ';';
 * - a dial walks the connection states, on a thread of its own when it has a notifier, and
 *   fails when the entry's device is not one of those devices; connections live in the process;
 * - an ICMP echo is a real one, sent through liboping.
 */
#include <oping.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "winsock2.h"
#include "icmpapi.h"
#include "ras.h"
#include "raserror.h"

#define DEVICE_INFO_SIZE 1024
#define MAX_DEVICES 16
#define MAX_CONNECTIONS 64

/* one phonebook entry, as the file holds it */
typedef struct {
    CHAR name[RAS_MaxEntryName + 1];
    RASENTRY entry;
    RASCREDENTIALS credentials;
    RASDIALPARAMS dialParams;
    DWORD deviceInfoSize;
    BYTE deviceInfo[DEVICE_INFO_SIZE];
} Record;

typedef struct {
    const char *path;
    Record *records;
    DWORD count;
} Phonebook;

typedef struct {
    BOOL used;
    CHAR name[RAS_MaxEntryName + 1];
    RASCONNSTATE state;
    DWORD error; /* what the dial meets at RASCS_ConnectDevice */
    RASDIALFUNC2 notifier;
    ULONG_PTR callbackId;
} Connection;

static Connection connections[MAX_CONNECTIONS];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static const struct {
    DWORD code;
    const char *text;
} errors[] = {
    { ERROR_INVALID_HANDLE, "The connection handle is not valid." },
    { ERROR_INVALID_NAME, "The entry name is not valid." },
    { ERROR_PORT_ALREADY_OPEN, "The port is already in use." },
    { ERROR_DEVICE_DOES_NOT_EXIST, "The entry's device does not exist." },
    { ERROR_CANNOT_FIND_PHONEBOOK_ENTRY, "The phonebook has no such entry." },
    { ERROR_CANNOT_WRITE_PHONEBOOK, "The phonebook file cannot be written." },
};

DWORD RasGetErrorString(UINT error, LPSTR text, DWORD size)
{
    size_t i;
    for (i = 0; i < sizeof errors / sizeof *errors; i++)
        if (errors[i].code == error) {
            snprintf(text, size, "%s", errors[i].text);
            return 0;
        }
    return ERROR_INVALID_PARAMETER;
}

/* Sets the count of items returned when they fit in the caller's buffer, and its size to the
   bytes that they take. */
static DWORD fits(DWORD count, DWORD itemSize, LPDWORD size, LPDWORD returned)
{
    BOOL small = *size < count * itemSize;
    *size = count * itemSize;
    if (small)
        return ERROR_BUFFER_TOO_SMALL;
    *returned = count;
    return 0;
}

/* ------------------------------------------------------------------ devices */

static DWORD devices(RASDEVINFO list[MAX_DEVICES])
{
    char setting[2048], *item, *rest, *colon;
    DWORD count = 0;
    snprintf(setting, sizeof setting, "%s", getenv("RAS_DEVICES") ? getenv("RAS_DEVICES") : "");
    for (item = strtok_r(setting, ";", &rest); item && count < MAX_DEVICES;
         item = strtok_r(NULL, ";", &rest))
        if ((colon = strchr(item, ':'))) {
            *colon = 0;
            list[count].dwSize = sizeof *list;
            snprintf(list[count].szDeviceType, sizeof list->szDeviceType, "%s", item);
            snprintf(list[count++].szDeviceName, sizeof list->szDeviceName, "%s", colon + 1);
        }
    return count;
}

DWORD RasEnumDevices(RASDEVINFO *result, LPDWORD size, LPDWORD count)
{
    RASDEVINFO list[MAX_DEVICES];
    DWORD found = devices(list), error = fits(found, sizeof *list, size, count);
    if (!error)
        memcpy(result, list, found * sizeof *list);
    return error;
}

/* ------------------------------------------------------------------ phonebook */

/* Reads the phonebook, missing as long as nothing was saved, and finds the named entry. */
static Record *lookUp(Phonebook *book, LPCSTR path, LPCSTR name)
{
    FILE *file;
    Record record;
    DWORD i;
    book->path = path ? path : getenv("RAS_PHONEBOOK") ? getenv("RAS_PHONEBOOK") : "rasphone.pbk";
    book->records = NULL;
    book->count = 0;
    if ((file = fopen(book->path, "rb"))) {
        while (fread(&record, sizeof record, 1, file) == 1) {
            book->records = realloc(book->records, (book->count + 1) * sizeof record);
            book->records[book->count++] = record;
        }
        fclose(file);
    }
    for (i = 0; name && i < book->count; i++)
        if (!strcmp(book->records[i].name, name))
            return &book->records[i];
    return NULL;
}

static DWORD save(Phonebook *book)
{
    FILE *file = fopen(book->path, "wb");
    BOOL written = file && fwrite(book->records, sizeof(Record), book->count, file) == book->count;
    if (file && fclose(file))
        written = FALSE;
    free(book->records);
    return written ? 0 : ERROR_CANNOT_WRITE_PHONEBOOK;
}

static DWORD missing(Phonebook *book)
{
    free(book->records);
    return ERROR_CANNOT_FIND_PHONEBOOK_ENTRY;
}

DWORD RasValidateEntryName(LPCSTR path, LPCSTR name)
{
    Phonebook book;
    BOOL found;
    if (!*name || *name == '.')
        return ERROR_INVALID_NAME;
    found = lookUp(&book, path, name) != NULL;
    free(book.records);
    return found ? ERROR_ALREADY_EXISTS : 0;
}

DWORD RasEnumEntries(LPCSTR reserved, LPCSTR path, RASENTRYNAME *names, LPDWORD size,
                     LPDWORD count)
{
    Phonebook book;
    DWORD error, i;
    lookUp(&book, path, NULL);
    error = fits(book.count, sizeof *names, size, count);
    for (i = 0; !error && i < book.count; i++) {
        names[i].dwSize = sizeof *names;
        strcpy(names[i].szEntryName, book.records[i].name);
    }
    free(book.records);
    return error;
}

DWORD RasSetEntryProperties(LPCSTR path, LPCSTR name, RASENTRY *entry, DWORD entrySize,
                            LPBYTE deviceInfo, DWORD deviceInfoSize)
{
    Phonebook book;
    Record *record;
    DWORD error = RasValidateEntryName(path, name);
    if (error && error != ERROR_ALREADY_EXISTS)
        return error;
    if (deviceInfoSize > DEVICE_INFO_SIZE)
        return ERROR_INVALID_PARAMETER;
    if (!(record = lookUp(&book, path, name))) {
        book.records = realloc(book.records, ++book.count * sizeof *record);
        record = memset(&book.records[book.count - 1], 0, sizeof *record);
        strcpy(record->name, name);
        record->dialParams.dwSize = sizeof record->dialParams;
        strcpy(record->dialParams.szEntryName, name);
    }
    record->entry = *entry;
    record->deviceInfoSize = deviceInfoSize;
    if (deviceInfoSize)
        memcpy(record->deviceInfo, deviceInfo, deviceInfoSize);
    return save(&book);
}

DWORD RasGetEntryProperties(LPCSTR path, LPCSTR name, RASENTRY *entry, LPDWORD entrySize,
                            LPBYTE deviceInfo, LPDWORD deviceInfoSize)
{
    Phonebook book;
    Record *record = lookUp(&book, path, name);
    DWORD error;
    if (!record)
        return missing(&book);
    *entry = record->entry;
    error = *deviceInfoSize < record->deviceInfoSize ? ERROR_BUFFER_TOO_SMALL : 0;
    if (!error)
        memcpy(deviceInfo, record->deviceInfo, record->deviceInfoSize);
    *deviceInfoSize = record->deviceInfoSize;
    free(book.records);
    return error;
}

DWORD RasSetCredentials(LPCSTR path, LPCSTR name, RASCREDENTIALS *credentials, BOOL clear)
{
    Phonebook book;
    Record *record = lookUp(&book, path, name);
    if (!record)
        return missing(&book);
    record->credentials = *credentials;
    return save(&book);
}

DWORD RasGetCredentials(LPCSTR path, LPCSTR name, RASCREDENTIALS *credentials)
{
    Phonebook book;
    Record *record = lookUp(&book, path, name);
    if (!record)
        return missing(&book);
    *credentials = record->credentials;
    free(book.records);
    return 0;
}

DWORD RasSetEntryDialParams(LPCSTR path, RASDIALPARAMS *params, BOOL removePassword)
{
    Phonebook book;
    Record *record = lookUp(&book, path, params->szEntryName);
    if (!record)
        return missing(&book);
    record->dialParams = *params;
    return save(&book);
}

DWORD RasGetEntryDialParams(LPCSTR path, RASDIALPARAMS *params, LPBOOL password)
{
    Phonebook book;
    Record *record = lookUp(&book, path, params->szEntryName);
    if (!record)
        return missing(&book);
    *params = record->dialParams;
    *password = params->szPassword[0] != 0;
    free(book.records);
    return 0;
}

DWORD RasDeleteEntry(LPCSTR path, LPCSTR name)
{
    Phonebook book;
    Record *record = lookUp(&book, path, name);
    if (!record)
        return missing(&book);
    memmove(record, record + 1, (book.records + --book.count - record) * sizeof *record);
    return save(&book);
}

/* ------------------------------------------------------------------ connections */

/* The connection that a handle names while it lives; the caller holds the lock. */
static Connection *live(HRASCONN handle)
{
    Connection *connection = handle;
    return connection >= connections && connection < connections + MAX_CONNECTIONS
        && connection->used ? connection : NULL;
}

static void *walk(void *argument)
{
    static const RASCONNSTATE steps[] = {
        RASCS_OpenPort, RASCS_PortOpened, RASCS_ConnectDevice, RASCS_DeviceConnected,
        RASCS_AllDevicesConnected, RASCS_Authenticate, RASCS_Authenticated, RASCS_Projected,
        RASCS_Connected
    };
    Connection *connection = argument;
    RASDIALFUNC2 notifier = connection->notifier;
    BOOL hungUp;
    size_t i;
    for (i = 0; i < sizeof steps / sizeof *steps; i++) {
        DWORD error = steps[i] == RASCS_ConnectDevice ? connection->error : 0;
        pthread_mutex_lock(&lock);
        if (!(hungUp = !connection->used)) {
            connection->state = steps[i];
            connection->used = !error; /* a failed dial leaves no connection */
        }
        pthread_mutex_unlock(&lock);
        if (hungUp)
            break;
        if (notifier && !notifier(connection->callbackId, 0, connection, 0, steps[i], error, 0))
            notifier = NULL;
        if (error)
            break;
    }
    return NULL;
}

DWORD RasDial(void *extensions, LPCSTR path, RASDIALPARAMS *params, DWORD notifierType,
              LPVOID notifier, HRASCONN *handle)
{
    RASENTRY entry;
    RASDEVINFO list[MAX_DEVICES];
    BYTE deviceInfo[DEVICE_INFO_SIZE];
    DWORD entrySize = sizeof entry, deviceInfoSize = sizeof deviceInfo;
    DWORD count = devices(list), error, i;
    Connection *connection = NULL;
    pthread_t thread;
    *handle = NULL;
    if ((error = RasGetEntryProperties(path, params->szEntryName, &entry, &entrySize, deviceInfo,
                                       &deviceInfoSize)))
        return error;
    error = ERROR_DEVICE_DOES_NOT_EXIST;
    for (i = 0; i < count; i++)
        if (!strcmp(list[i].szDeviceType, entry.szDeviceType)
            && !strcmp(list[i].szDeviceName, entry.szDeviceName))
            error = 0;
    if (error && !notifier)
        return error;
    pthread_mutex_lock(&lock);
    for (i = 0; i < MAX_CONNECTIONS && !connection; i++)
        if (!connections[i].used) {
            connection = memset(&connections[i], 0, sizeof *connection);
            connection->used = TRUE;
            strcpy(connection->name, params->szEntryName);
            connection->error = error;
            connection->notifier = (RASDIALFUNC2) notifier;
            connection->callbackId = params->dwCallbackId;
        }
    pthread_mutex_unlock(&lock);
    if (!connection)
        return ERROR_PORT_ALREADY_OPEN;
    *handle = connection;
    if (!notifier)
        walk(connection);
    else if (!pthread_create(&thread, NULL, walk, connection))
        pthread_detach(thread);
    return 0;
}

DWORD RasEnumConnections(RASCONN *result, LPDWORD size, LPDWORD count)
{
    RASCONN list[MAX_CONNECTIONS];
    DWORD found = 0, error, i;
    pthread_mutex_lock(&lock);
    for (i = 0; i < MAX_CONNECTIONS; i++)
        if (connections[i].used) {
            list[found].dwSize = sizeof *list;
            list[found].hrasconn = &connections[i];
            strcpy(list[found++].szEntryName, connections[i].name);
        }
    pthread_mutex_unlock(&lock);
    if (!(error = fits(found, sizeof *list, size, count)))
        memcpy(result, list, found * sizeof *list);
    return error;
}

DWORD RasGetConnectStatus(HRASCONN handle, RASCONNSTATUS *status)
{
    Connection *connection;
    pthread_mutex_lock(&lock);
    if ((connection = live(handle)))
        status->rasconnstate = connection->state;
    pthread_mutex_unlock(&lock);
    return connection ? 0 : ERROR_INVALID_HANDLE;
}

DWORD RasHangUp(HRASCONN handle)
{
    Connection *connection;
    pthread_mutex_lock(&lock);
    if ((connection = live(handle)))
        connection->used = FALSE;
    pthread_mutex_unlock(&lock);
    return connection ? 0 : ERROR_INVALID_HANDLE;
}

/* ------------------------------------------------------------------ sockets and ICMP */

int WSAStartup(WORD version, WSADATA *data)
{
    data->wVersion = version;
    return 0;
}

HANDLE IcmpCreateFile(void)
{
    pingobj_t *ping = ping_construct();
    return ping ? (HANDLE) ping : INVALID_HANDLE_VALUE;
}

DWORD IcmpSendEcho(HANDLE icmp, IPAddr address, LPVOID data, WORD dataSize, void *options,
                   LPVOID reply, DWORD replySize, DWORD timeout)
{
    struct in_addr destination = { address };
    char host[INET_ADDRSTRLEN];
    double seconds = timeout / 1000.0;
    int echoes;
    inet_ntop(AF_INET, &destination, host, sizeof host);
    ping_setopt(icmp, PING_OPT_TIMEOUT, &seconds);
    if (ping_host_add(icmp, host))
        return 0;
    echoes = ping_send(icmp);
    ping_host_remove(icmp, host);
    return echoes > 0 ? 1 : 0;
}

BOOL IcmpCloseHandle(HANDLE icmp)
{
    ping_destroy(icmp);
    return TRUE;
}
