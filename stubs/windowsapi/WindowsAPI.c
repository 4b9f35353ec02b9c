/*
 * Stand-in for the Windows host behind WindowsAPI.java: the registry, the event log, starting a
 * command and service control, so that the project runs on Linux. It is not the Windows API.
 * Its state lives in the folder named by WINDOWSAPI_HOME (the system temp folder when unset):
 *   registry.txt  a line a key or value: root, key path, value name, type (KEY, SZ, DWORD), value
 *   eventlog.txt  a line an event: source, type number, message
 *   services.txt  a line a service call: "start NAME" or "stop NAME"
 * Key paths and value names match without regard to case, as in the Windows registry.
 */
#include <jni.h>
#include <errno.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <unistd.h>
#include <sys/wait.h>

#define FN(name) Java_com_evnolia_sssd_common_services_notification_WindowsAPI_##name

typedef struct
{
	int root;
	char *key, *name, *type, *value;
} Entry;

typedef struct
{
	Entry *entries;
	int count;
} Registry;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static FILE *OpenFile(const char *file, const char *mode)
{
	char path[4096];
	const char *home = getenv("WINDOWSAPI_HOME");
	snprintf(path, sizeof(path), "%s/%s", (home != NULL && *home) ? home : "/tmp", file);
	return fopen(path, mode);
}

static void AddEntry(Registry *reg, int root, const char *key, const char *name, const char *type, const char *value)
{
	Entry *e;
	reg->entries = realloc(reg->entries, (reg->count + 1) * sizeof(Entry));
	e = &reg->entries[reg->count++];
	e->root = root;
	e->key = strdup(key);
	e->name = strdup(name);
	e->type = strdup(type);
	e->value = strdup(value);
}

static void FreeEntry(Entry *e)
{
	free(e->key);
	free(e->name);
	free(e->type);
	free(e->value);
}

static Registry Load(void)
{
	Registry reg = { NULL, 0 };
	char *line = NULL, *fields[5];
	size_t size = 0;
	FILE *f = OpenFile("registry.txt", "r");
	if (f == NULL)
		return reg;
	while (getline(&line, &size, f) != -1)
	{
		char *p = line;
		int i;
		line[strcspn(line, "\n")] = '\0';
		for (i = 0; i < 5 && p != NULL; i++)
			fields[i] = (i < 4) ? strsep(&p, "\t") : p;
		if (i == 5 && fields[4] != NULL)
			AddEntry(&reg, atoi(fields[0]), fields[1], fields[2], fields[3], fields[4]);
	}
	free(line);
	fclose(f);
	return reg;
}

static void Free(Registry *reg)
{
	int i;
	for (i = 0; i < reg->count; i++)
		FreeEntry(&reg->entries[i]);
	free(reg->entries);
}

/* Writes the registry back and frees it. */
static jboolean Store(Registry *reg)
{
	int i;
	jboolean result = JNI_FALSE;
	FILE *f = OpenFile("registry.txt", "w");
	if (f != NULL)
	{
		for (i = 0; i < reg->count; i++)
		{
			Entry *e = &reg->entries[i];
			fprintf(f, "%d\t%s\t%s\t%s\t%s\n", e->root, e->key, e->name, e->type, e->value);
		}
		result = (fclose(f) == 0) ? JNI_TRUE : JNI_FALSE;
	}
	Free(reg);
	return result;
}

static Entry *Find(Registry *reg, int root, const char *key, const char *name, int isKey)
{
	int i;
	for (i = 0; i < reg->count; i++)
	{
		Entry *e = &reg->entries[i];
		if (e->root == root && strcasecmp(e->key, key) == 0 && (strcmp(e->type, "KEY") == 0) == isKey
			&& (isKey || strcasecmp(e->name, name) == 0))
			return e;
	}
	return NULL;
}

/* Creates the key and every key above it that is missing, as RegCreateKeyEx does. */
static void CreateKeyPath(Registry *reg, int root, const char *key)
{
	char *path = strdup(key);
	char *sep = path;
	do
	{
		sep = strchr(sep, '\\');
		if (sep != NULL)
			*sep = '\0';
		if (*path && Find(reg, root, path, "", 1) == NULL)
			AddEntry(reg, root, path, "", "KEY", "");
		if (sep != NULL)
			*sep++ = '\\';
	} while (sep != NULL);
	free(path);
}

static jboolean SetValue(JNIEnv *env, jint root, jstring jKey, jstring jName, const char *type, const char *value)
{
	const char *key = (*env)->GetStringUTFChars(env, jKey, NULL);
	const char *name = (jName != NULL) ? (*env)->GetStringUTFChars(env, jName, NULL) : "";
	Registry reg;
	Entry *e;
	jboolean result;

	pthread_mutex_lock(&lock);
	reg = Load();
	CreateKeyPath(&reg, root, key);
	e = Find(&reg, root, key, name, 0);
	if (e != NULL)
	{
		free(e->type);
		free(e->value);
		e->type = strdup(type);
		e->value = strdup(value);
	}
	else
		AddEntry(&reg, root, key, name, type, value);
	result = Store(&reg);
	pthread_mutex_unlock(&lock);

	(*env)->ReleaseStringUTFChars(env, jKey, key);
	if (jName != NULL)
		(*env)->ReleaseStringUTFChars(env, jName, name);
	return result;
}

JNIEXPORT jboolean JNICALL FN(CreateRegKey)(JNIEnv *env, jobject self, jint root, jstring jKey)
{
	const char *key = (*env)->GetStringUTFChars(env, jKey, NULL);
	Registry reg;
	jboolean result;

	pthread_mutex_lock(&lock);
	reg = Load();
	CreateKeyPath(&reg, root, key);
	result = Store(&reg);
	pthread_mutex_unlock(&lock);

	(*env)->ReleaseStringUTFChars(env, jKey, key);
	return result;
}

JNIEXPORT jboolean JNICALL FN(CreateRegStringValue)(JNIEnv *env, jobject self, jint root, jstring jKey, jstring jName, jstring jValue)
{
	const char *value = (jValue != NULL) ? (*env)->GetStringUTFChars(env, jValue, NULL) : "";
	jboolean result = SetValue(env, root, jKey, jName, "SZ", value);
	if (jValue != NULL)
		(*env)->ReleaseStringUTFChars(env, jValue, value);
	return result;
}

JNIEXPORT jboolean JNICALL FN(CreateRegDWORDValue)(JNIEnv *env, jobject self, jint root, jstring jKey, jstring jName, jint value)
{
	char text[16];
	snprintf(text, sizeof(text), "%d", value);
	return SetValue(env, root, jKey, jName, "DWORD", text);
}

/* A java.lang.String for a string value, a java.lang.Integer for a DWORD, null when there is none. */
JNIEXPORT jobject JNICALL FN(ReadRegistry)(JNIEnv *env, jobject self, jint root, jstring jKey, jstring jName)
{
	const char *key = (*env)->GetStringUTFChars(env, jKey, NULL);
	const char *name = (*env)->GetStringUTFChars(env, jName, NULL);
	jobject result = NULL;
	Registry reg;
	Entry *e;

	pthread_mutex_lock(&lock);
	reg = Load();
	e = Find(&reg, root, key, name, 0);
	if (e != NULL && strcmp(e->type, "SZ") == 0)
		result = (*env)->NewStringUTF(env, e->value);
	else if (e != NULL)
	{
		jclass integer = (*env)->FindClass(env, "java/lang/Integer");
		jmethodID valueOf = (*env)->GetStaticMethodID(env, integer, "valueOf", "(I)Ljava/lang/Integer;");
		result = (*env)->CallStaticObjectMethod(env, integer, valueOf, (jint)atoi(e->value));
	}
	Free(&reg);
	pthread_mutex_unlock(&lock);

	(*env)->ReleaseStringUTFChars(env, jKey, key);
	(*env)->ReleaseStringUTFChars(env, jName, name);
	return result;
}

/* Removes the key with its values and subkeys; false when there is no such key. */
JNIEXPORT jboolean JNICALL FN(RemoveRegKey)(JNIEnv *env, jobject self, jint root, jstring jKey)
{
	const char *key = (*env)->GetStringUTFChars(env, jKey, NULL);
	size_t length = strlen(key);
	jboolean result = JNI_FALSE;
	Registry reg;
	int i, kept = 0;

	pthread_mutex_lock(&lock);
	reg = Load();
	if (Find(&reg, root, key, "", 1) != NULL)
	{
		for (i = 0; i < reg.count; i++)
		{
			Entry *e = &reg.entries[i];
			if (e->root == root && strncasecmp(e->key, key, length) == 0 && (e->key[length] == '\0' || e->key[length] == '\\'))
				FreeEntry(e);
			else
				reg.entries[kept++] = *e;
		}
		reg.count = kept;
		result = Store(&reg);
	}
	else
		Free(&reg);
	pthread_mutex_unlock(&lock);

	(*env)->ReleaseStringUTFChars(env, jKey, key);
	return result;
}

/* Appends a line to a log file; line breaks in the text become spaces. */
static jboolean AppendLine(const char *file, const char *first, int number, const char *text)
{
	FILE *f;
	char *line = strdup(text), *p;
	for (p = line; *p; p++)
		if (*p == '\n' || *p == '\r')
			*p = ' ';
	pthread_mutex_lock(&lock);
	f = OpenFile(file, "a");
	if (f != NULL)
	{
		if (number >= 0)
			fprintf(f, "%s\t%d\t%s\n", first, number, line);
		else
			fprintf(f, "%s %s\n", first, line);
		fclose(f);
	}
	pthread_mutex_unlock(&lock);
	free(line);
	return (f != NULL) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL FN(CreateWindowsEvent)(JNIEnv *env, jobject self, jstring jSource, jstring jMessage, jint type)
{
	const char *source = (*env)->GetStringUTFChars(env, jSource, NULL);
	const char *message = (*env)->GetStringUTFChars(env, jMessage, NULL);
	jboolean result = AppendLine("eventlog.txt", source, type, message);
	(*env)->ReleaseStringUTFChars(env, jSource, source);
	(*env)->ReleaseStringUTFChars(env, jMessage, message);
	return result;
}

static jboolean ServiceCall(JNIEnv *env, const char *verb, jstring jService)
{
	const char *service = (*env)->GetStringUTFChars(env, jService, NULL);
	AppendLine("services.txt", verb, -1, service);
	(*env)->ReleaseStringUTFChars(env, jService, service);
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL FN(StartWindowsService)(JNIEnv *env, jobject self, jstring jService)
{
	return ServiceCall(env, "start", jService);
}

JNIEXPORT jboolean JNICALL FN(StopWindowsService)(JNIEnv *env, jobject self, jstring jService)
{
	return ServiceCall(env, "stop", jService);
}

/* Runs the command line through /bin/sh -c in the given directory and returns when it ends. */
JNIEXPORT void JNICALL FN(RunWindowsCommand)(JNIEnv *env, jobject self, jstring jProgram, jstring jDirectory)
{
	const char *program = (*env)->GetStringUTFChars(env, jProgram, NULL);
	const char *directory = (*env)->GetStringUTFChars(env, jDirectory, NULL);
	int status;
	pid_t pid = fork();
	if (pid == 0)
	{
		if (chdir(directory) == 0)
			execl("/bin/sh", "sh", "-c", program, (char *)NULL);
		_exit(127);
	}
	while (pid > 0 && waitpid(pid, &status, 0) == -1 && errno == EINTR)
		;
	(*env)->ReleaseStringUTFChars(env, jProgram, program);
	(*env)->ReleaseStringUTFChars(env, jDirectory, directory);
}
