/* Stand-in for the Windows SDK's ras.h on Linux: the Remote Access Service structures,
   members and calls that the glue uses, with Windows' names and values. stubs/ras.c
   implements the calls on a phonebook file, the devices of a setting and connections
   kept in the process. */
#ifndef JRAS_STUB_RAS_H
#define JRAS_STUB_RAS_H

#include "windows.h"

#define RAS_MaxDeviceType 16
#define RAS_MaxPhoneNumber 128
#define RAS_MaxEntryName 256
#define RAS_MaxDeviceName 128
#define RAS_MaxCallbackNumber RAS_MaxPhoneNumber
#define RAS_MaxAreaCode 10
#define RAS_MaxPadType 32
#define RAS_MaxX25Address 200
#define RAS_MaxFacilities 200
#define RAS_MaxUserData 200
#define UNLEN 256
#define PWLEN 256
#define DNLEN 15

#define RASCM_UserName 0x00000001
#define RASCM_Password 0x00000002

typedef HANDLE HRASCONN;

typedef enum {
    RASCS_OpenPort = 0, RASCS_PortOpened, RASCS_ConnectDevice, RASCS_DeviceConnected,
    RASCS_AllDevicesConnected, RASCS_Authenticate, RASCS_AuthNotify, RASCS_AuthRetry,
    RASCS_AuthCallback, RASCS_AuthChangePassword, RASCS_AuthProject, RASCS_AuthLinkSpeed,
    RASCS_AuthAck, RASCS_ReAuthenticate, RASCS_Authenticated, RASCS_PrepareForCallback,
    RASCS_WaitForModemReset, RASCS_WaitForCallback, RASCS_Projected,
    RASCS_Connected = 0x2000, RASCS_Disconnected
} RASCONNSTATE;

typedef struct {
    DWORD dwSize;
    HRASCONN hrasconn;
    CHAR szEntryName[RAS_MaxEntryName + 1];
} RASCONN;

typedef struct {
    DWORD dwSize;
    RASCONNSTATE rasconnstate;
} RASCONNSTATUS;

typedef struct {
    DWORD dwSize;
    CHAR szEntryName[RAS_MaxEntryName + 1];
    CHAR szPhoneNumber[RAS_MaxPhoneNumber + 1];
    CHAR szCallbackNumber[RAS_MaxCallbackNumber + 1];
    CHAR szUserName[UNLEN + 1];
    CHAR szPassword[PWLEN + 1];
    CHAR szDomain[DNLEN + 1];
    ULONG_PTR dwCallbackId;
} RASDIALPARAMS;

typedef struct {
    DWORD dwSize;
    CHAR szEntryName[RAS_MaxEntryName + 1];
} RASENTRYNAME;

typedef struct {
    DWORD dwSize;
    CHAR szDeviceType[RAS_MaxDeviceType + 1];
    CHAR szDeviceName[RAS_MaxDeviceName + 1];
} RASDEVINFO;

typedef struct {
    BYTE a, b, c, d;
} RASIPADDR;

typedef struct {
    DWORD dwSize;
    DWORD dwfOptions;
    DWORD dwCountryID;
    DWORD dwCountryCode;
    CHAR szAreaCode[RAS_MaxAreaCode + 1];
    CHAR szLocalPhoneNumber[RAS_MaxPhoneNumber + 1];
    DWORD dwAlternateOffset;
    RASIPADDR ipaddr, ipaddrDns, ipaddrDnsAlt, ipaddrWins, ipaddrWinsAlt;
    DWORD dwFrameSize;
    DWORD dwfNetProtocols;
    DWORD dwFramingProtocol;
    CHAR szScript[MAX_PATH];
    CHAR szAutodialDll[MAX_PATH];
    CHAR szAutodialFunc[MAX_PATH];
    CHAR szDeviceType[RAS_MaxDeviceType + 1];
    CHAR szDeviceName[RAS_MaxDeviceName + 1];
    CHAR szX25PadType[RAS_MaxPadType + 1];
    CHAR szX25Address[RAS_MaxX25Address + 1];
    CHAR szX25Facilities[RAS_MaxFacilities + 1];
    CHAR szX25UserData[RAS_MaxUserData + 1];
    DWORD dwChannels;
    DWORD dwReserved1;
    DWORD dwReserved2;
} RASENTRY;

typedef struct {
    DWORD dwSize;
    DWORD dwMask;
    CHAR szUserName[UNLEN + 1];
    CHAR szPassword[PWLEN + 1];
} RASCREDENTIALS;

typedef DWORD (*RASDIALFUNC2)(ULONG_PTR callbackId, DWORD subEntry, HRASCONN connection,
                              UINT message, RASCONNSTATE state, DWORD error, DWORD extendedError);

DWORD RasGetErrorString(UINT error, LPSTR text, DWORD size);
DWORD RasEnumDevices(RASDEVINFO *devices, LPDWORD size, LPDWORD count);
DWORD RasEnumEntries(LPCSTR reserved, LPCSTR phonebook, RASENTRYNAME *names, LPDWORD size,
                     LPDWORD count);
DWORD RasValidateEntryName(LPCSTR phonebook, LPCSTR name);
DWORD RasSetEntryProperties(LPCSTR phonebook, LPCSTR name, RASENTRY *entry, DWORD entrySize,
                            LPBYTE deviceInfo, DWORD deviceInfoSize);
DWORD RasGetEntryProperties(LPCSTR phonebook, LPCSTR name, RASENTRY *entry, LPDWORD entrySize,
                            LPBYTE deviceInfo, LPDWORD deviceInfoSize);
DWORD RasSetCredentials(LPCSTR phonebook, LPCSTR name, RASCREDENTIALS *credentials, BOOL clear);
DWORD RasGetCredentials(LPCSTR phonebook, LPCSTR name, RASCREDENTIALS *credentials);
DWORD RasSetEntryDialParams(LPCSTR phonebook, RASDIALPARAMS *params, BOOL removePassword);
DWORD RasGetEntryDialParams(LPCSTR phonebook, RASDIALPARAMS *params, LPBOOL password);
DWORD RasDeleteEntry(LPCSTR phonebook, LPCSTR name);
DWORD RasDial(void *extensions, LPCSTR phonebook, RASDIALPARAMS *params, DWORD notifierType,
              LPVOID notifier, HRASCONN *connection);
DWORD RasEnumConnections(RASCONN *connections, LPDWORD size, LPDWORD count);
DWORD RasGetConnectStatus(HRASCONN connection, RASCONNSTATUS *status);
DWORD RasHangUp(HRASCONN connection);

#endif
