#!/usr/bin/env python3
"""Stand-in for the app's server, for running and testing the app here.

One small HTTP server answers the three hosts that the app names: api.example:8080 (the rcservice
calls), index.example:8080 (the consultation search) and files.example:8080 (uploads and their
downloads). The app reaches it through the Java HTTP proxy setting, so requests arrive with the
whole URL in the request line. Records are kept in memory; reference data comes from data.json.

Usage: python3 stubs/server.py PORT
"""
import json
import os
import sys
import threading
import time
import uuid
from email.parser import BytesParser
from email.policy import HTTP
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit, quote

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8"))
LOCK = threading.Lock()
USERS = {u["id"]: dict(u) for u in DATA["users"]}
TABLES = {}      # table name -> {id: record}
QUEUES = {}      # user id -> [(msg id, parmJson text)]
SENT_IDS = set()
FILES = {}       # path -> bytes
BINDINGS = {}    # push channel id -> user id
NEXT_ID = [0]


class Fail(Exception):
    pass


def now():
    return time.strftime("%Y-%m-%d %H:%M:%S")


def s(v):
    return "" if v is None else str(v)


def user(p, key="user_id"):
    u = USERS.get(s(p.get(key)))
    if u is None:
        raise Fail("unknown user " + s(p.get(key)))
    return u


def add(table, rec):
    NEXT_ID[0] += 1
    rec = dict(rec, id=str(NEXT_ID[0]))
    TABLES.setdefault(table, {})[rec["id"]] = rec
    return rec


def get(table, rid):
    rec = TABLES.get(table, {}).get(s(rid))
    if rec is None:
        raise Fail("no %s record %s" % (table, s(rid)))
    return rec


def rows(table, **eq):
    return [r for r in TABLES.get(table, {}).values() if all(s(r.get(k)) == s(v) for k, v in eq.items())]


def delete(table, rid, children=None, parent_key=None):
    get(table, rid)
    del TABLES[table][s(rid)]
    for child in rows(children, **{parent_key: s(rid)}) if children else []:
        del TABLES[children][child["id"]]
    return 1


def page(items, p):
    """Pages items where the call sends page (1-based) and size or num."""
    size = p.get("size", p.get("num"))
    if p.get("page") in (None, "") or size in (None, ""):
        return items
    start = (int(p["page"]) - 1) * int(size)
    return items[start:start + int(size)]


def pick(p, *keys):
    return {k: p.get(k) for k in keys}


def words_in(text, words):
    return any(w.lower() in s(text).lower() for w in words)


# A record kind with comments on it: (table, fields, comment table, parent key, comment fields).
def record_methods(table, fields, comments, parent, comment_fields, add_name, find_name, del_name,
                   add_c, del_c, all_c, by_id_name, by_id_key):
    return {
        add_name: lambda p: {add_name: 1, "id": add(table, pick(p, *fields))["id"]},
        find_name: lambda p: page(rows(table, user_id=p.get("user_id")), p),
        del_name: lambda p: {del_name: delete(table, p.get("id"), comments, parent)},
        add_c: lambda p: {add_c: 1, "id": add(comments, dict(pick(p, *comment_fields),
                                                             **{parent: get(table, p.get(parent))["id"]}))["id"]},
        del_c: lambda p: {del_c: delete(comments, p.get("id"))},
        all_c: lambda p: page(rows(comments, **{parent: get(table, p.get(parent))["id"]}), p),
        by_id_name: lambda p: get(table, p.get(by_id_key)),
    }


def register(p):
    mobile = s(p.get("mobile"))
    if not mobile:
        raise Fail("no mobile number")
    if any(u.get("mobile") == mobile for u in USERS.values()):
        return {"register": 2}
    codes = [c for c in DATA["verify_codes"] if c["mobile"] == mobile]
    if not codes or codes[-1]["code"] != s(p.get("verifyCode")):
        return {"register": 3}
    if codes[-1]["expires"] < now():
        return {"register": 4}
    NEXT_ID[0] += 1
    uid = str(10000 + NEXT_ID[0])
    USERS[uid] = {"id": uid, "mobile": mobile, "name": p.get("name"),
                  "type": s(p.get("type"))}
    return {"register": 1, "user_id": uid}


def bind_push(p):
    uid, channel = s(p.get("user_id")), s(p.get("channel_id"))
    if uid not in USERS or BINDINGS.get(channel, uid) != uid:
        return {"bindBaiduAccount": 0}
    BINDINGS[channel] = uid
    USERS[uid]["baidu_user_id"] = p.get("baidu_user_id")
    return {"bindBaiduAccount": 1}


def send_message(p, raw):
    mid, receiver = s(p.get("msg_id")), s(p.get("receiver_id"))
    if mid in SENT_IDS:
        return {"sendMessage": 3}
    if receiver not in USERS:
        return {"sendMessage": 2}
    SENT_IDS.add(mid)
    QUEUES.setdefault(receiver, []).append((mid, raw))
    return {"sendMessage": 1}


def notice_received(p):
    queue = QUEUES.get(s(p.get("user_id")), [])
    queue[:] = [m for m in queue if m[0] != s(p.get("msg_id"))]
    return {"noticeMsgReceived": 1}


def update_field(method, key, field):
    def run(p):
        user(p)[field] = p.get(key)
        return {method: 1}
    return run


def update_doctor_address(p):
    u = user(p)
    u["province"], u["city"] = p.get("newProcince"), p.get("newCity")
    return {"updateAddress": 1}


def update_rest(p):
    user(p).setdefault("rest", {})[s(p.get("arg"))] = p.get("newArgValue")
    return {"updateRest": 1}


def add_link_man(p):
    u, contact = USERS.get(s(p.get("user_id"))), s(p.get("contact_id"))
    if u is None or contact not in USERS:
        return {"addLinkMan": 0}
    if contact in u.setdefault("contacts", []):
        return {"addLinkMan": 2}
    u["contacts"].append(contact)
    return {"addLinkMan": 1}


def audit_state(p):
    d = user(p, "d_id")
    d["state"], d["reason"] = p.get("state"), p.get("content")
    return {"auditState": 1}


def add_pre(p):
    rec = pick(p, "name", "user_id", "content")
    held = TABLES.get("pre", {}).get(s(p.get("preId")))
    if held is not None:
        held.update(rec)
        return {"addPre": 1, "id": held["id"]}
    return {"addPre": 1, "id": add("pre", rec)["id"]}


def common_drugs(p):
    counts = {}
    for pre in rows("pre", user_id=p.get("user_id")):
        for drug in pre.get("content") or []:
            counts[drug["name"]] = counts.get(drug["name"], 0) + 1
    return [{"name": n, "count": c} for n, c in sorted(counts.items(), key=lambda kv: (-kv[1], kv[0]))]


def family_his(p):
    user(p)["family_his"] = {k: v for k, v in p.items() if k != "user_id"}
    return {"updateFamilyHis": 1}


def checks(p, by_type=False, only_timed=False):
    found = []
    for c in rows("check", user_id=p.get("user_id"), **({"type": p.get("type")} if by_type else {})):
        t = s(c.get("time"))
        if not t:
            if only_timed:
                continue
        elif t < s(p.get("beginTime")) or (p.get("endTime") and t > s(p.get("endTime"))):
            continue
        found.append({"date": t, "type": c.get("type"), "value": c.get("value1"),
                      "value2": c.get("value2"), "value3": c.get("value3")})
    return sorted(found, key=lambda c: c["date"])


def with_replies(table, key, replies, parent, p):
    rec = get(table, p.get(key))
    return {"record": rec, "replies": page(rows(replies, **{parent: rec["id"]}), p)}


def reply(table, key, replies, parent, method, p):
    rec = dict(pick(p, "user_id", "content", "type", "extra", "appendixs"), **{parent: get(table, p.get(key))["id"]})
    rec["time"] = now()
    return {method: 1, "id": add(replies, rec)["id"]}


def medical_report(p):
    rec = get("case", p.get("ck_ichid"))
    if s(rec.get("user_id")) != s(p.get("user_id")):
        raise Fail("case %s is not of user %s" % (rec["id"], s(p.get("user_id"))))
    return dict(rec, reports=rows("report", case_id=rec["id"]))


def doctors():
    return [u for u in USERS.values() if u.get("type") == "2"]


def search_doctors(p):
    crit = {k: s(p.get(k)) for k in ("city", "profession", "dept", "position") if p.get(k)}
    return page([d for d in doctors() if all(s(d.get(k)) == v for k, v in crit.items())], p)


def data_by_id(kind):
    def run(p):
        for rec in DATA[kind]:
            if s(rec["id"]) == s(p.get("id")):
                return rec
        raise Fail("no %s record %s" % (kind, s(p.get("id"))))
    return run


SERVICES = {
    "UserService": {
        "register": register,
        "bindBaiduAccount": bind_push,
        "getOffLine": lambda p: {"json": [{"json_data": t} for _, t in QUEUES.get(s(p.get("user_id")), [])]},
    },
    "MessageService": {
        "sendMessage": None,  # needs the raw parmJson; handled in call()
        "noticeMsgReceived": notice_received,
        "getNowTime": lambda p: {"time": now()},
    },
    "CaseService": dict(
        record_methods("case", ("user_id", "writer_id", "content", "d_time", "files"), "report", "case_id",
                       ("writer_id", "d_time", "content"), "addCase", "findCase", "delCase", "addReport",
                       "delReport", "getAllReport", "findCaseById", "case_id"),
        getMedicalReport=medical_report,
        addMEC=lambda p: {"addMEC": 1, "id": add("mec", dict(pick(
            p, "user_id", "case_id", "case_type", "content", "hospital", "mobile"), time=now()))["id"]},
        getMEC_br=lambda p: page(rows("mec", user_id=p.get("user_id")), p),
        getMECById=lambda p: with_replies("mec", "mec_id", "mec_reply", "mec_id", p),
        replyMEC=lambda p: reply("mec", "mec_id", "mec_reply", "mec_id", "replyMEC", p),
    ),
    "ConsultService": {
        "getShopGoods": lambda p: DATA["goods"][0],
        "getShopGoods2": lambda p: DATA["goods"][1],
    },
    "DoctorService": dict(
        record_methods("per", ("user_id", "writer_id", "content", "d_time", "files"), "per_report", "per_id",
                       ("writer_id", "d_time", "content"), "addPer", "findPer", "delPer", "addPerReport",
                       "delPerReport", "getAllPerReport", "findPerById", "per_id"),
        patientDetail=lambda p: {"patientDetail": user(p, "patient_id")},
        doctorDetail=lambda p: {"doctorDetail": user(p)},
        updateAddress=update_doctor_address,
        updateRest=update_rest,
        findRest=lambda p: user(p).get("rest", {}),
        addLinkMan=add_link_man,
        auditState=audit_state,
        addPre=add_pre,
        findAllPre=lambda p: rows("pre", user_id=p.get("user_id")),
        findPre=lambda p: get("pre", p.get("preId")),
        findCommonDrugs=common_drugs,
    ),
    "MedicationService": {
        "findAll": lambda p: DATA["medicines"],
        "findAllType": lambda p: DATA["illness_types"],
        "findIllness": lambda p: [i for i in DATA["illnesses"] if s(i["type_id"]) == s(p.get("type_id"))],
        "findIllnessById": data_by_id("illnesses"),
        "findByIllness": lambda p: [m for m in DATA["medicines"]
                                    if s(p.get("illess_id")) in map(s, m["illness_ids"])],
        "findById": data_by_id("medicines"),
        "findAllVender": lambda p: sorted({m["vender"] for m in DATA["medicines"]}),
        "findByVender": lambda p: [m for m in DATA["medicines"] if m["vender"] == s(p.get("vender"))],
    },
    "PatientService": {
        "updateAddress": update_field("updateAddress", "newAddress", "address"),
        "updateHeight": update_field("updateHeight", "newHeight", "height"),
        "updateWeight": update_field("updateWeight", "newWeight", "weight"),
        "updateMaxWeight": update_field("updateMaxWeight", "newMaxWeight", "max_weight"),
        "updateHistory": update_field("updateHistory", "newHistory", "history"),
        "updatePa_code": update_field("updatePa_code", "newPa_code", "pa_code"),
        "updateFamilyHis": family_his,
        "getFamilyHisById": lambda p: user(p).get("family_his", {}),
        "addCheck": lambda p: {"addCheck": 1, "id": add("check", pick(
            p, "user_id", "type", "time", "value1", "value2", "value3"))["id"]},
        "checkByType": lambda p: checks(p, by_type=True),
        "checkByUser": lambda p: checks(p),
        "checkByUser2": lambda p: checks(p, only_timed=True),
        "addFreeConsult": lambda p: {"addFreeConsult": 1, "id": add("fc", dict(
            pick(p, "user_id", "content", "dept"), time=now()))["id"]},
        "getFreeConsult": lambda p: page(rows("fc", user_id=p.get("user_id")), p),
        "getFreeConsultById": lambda p: with_replies("fc", "fc_id", "fc_reply", "f_id", p),
        "replyFreeConsult": lambda p: reply("fc", "f_id", "fc_reply", "f_id", "replyFreeConsult", p),
        "searchFreeConsult": lambda p: [f for f in rows("fc") if words_in(f.get("content"), s(p.get("res")).split())],
        "searchFcType": lambda p: page(rows("fc", dept=p.get("ask")), p),
        "addComment": lambda p: {"addComment": 1, "id": add("comment", pick(
            p, "user_id", "d_id", "content", "state", "fc_id"))["id"]},
        "getCommentById": lambda p: rows("comment", fc_id=p.get("fc_id")),
        "getCommentById2": lambda p: rows("comment", d_id=p.get("d_id")),
        "addOrder": lambda p: {"addOrder": 1, "id": add("order", dict(pick(
            p, "user_id", "d_id", "content", "money", "fc_id"), time=now()))["id"]},
        "getOrderById": lambda p: get("order", p.get("order_id")),
    },
    "SearchService": {
        "getProfession": lambda p: DATA["professions"],
        "getDept": lambda p: DATA["depts"],
        "searchDoctor": search_doctors,
        "searchDoc": search_doctors,
        "searchDoc2": search_doctors,
        "searchDocByStr": lambda p: [d for d in doctors() if any(
            words_in(d.get(k), s(p.get("str")).split()) for k in ("name", "dept", "workplace"))],
        "searchDocByStr2": lambda p: [d for d in DATA["depts"] if words_in(d["name"], s(p.get("str")).split())],
    },
}


def call(query):
    service, method = query.get("serviceName", [""])[0], query.get("method", [""])[0]
    raw = query.get("parmJson", ["{}"])[0]
    if method not in SERVICES.get(service, {}):
        return {"code": 1, "desc": "unknown method %s.%s" % (service, method)}
    try:
        p = json.loads(raw)
        with LOCK:
            result = send_message(p, raw) if method == "sendMessage" else SERVICES[service][method](p)
        return {"code": 2, "result": result}
    except Fail as e:
        return {"code": 1, "desc": str(e)}
    except (ValueError, TypeError, AttributeError) as e:
        return {"code": 1, "desc": "bad input: %s" % e}


def search(query):
    """The consultation index: free consultations whose content holds the asked text."""
    q = query.get("q", [""])[0]
    text = q.split(":", 1)[1] if q.startswith("r_content:") else q
    pre, post = query.get("hl.simple.pre", ["<em>"])[0], query.get("hl.simple.post", ["</em>"])[0]
    with LOCK:
        docs = [{"id": f["id"], "r_content": f["content"]} for f in rows("fc") if text and text in s(f.get("content"))]
    return {"response": {"numFound": len(docs), "docs": docs},
            "highlighting": {d["id"]: {"r_content": [d["r_content"].replace(text, pre + text + post)]} for d in docs}}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def target(self):
        parts = urlsplit(self.path)
        host = parts.netloc or self.headers.get("Host", "")
        return host, parts.path, parse_qs(parts.query)

    def send(self, status, body, ctype="application/json; charset=utf-8"):
        if not isinstance(body, bytes):
            body = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        host, path, query = self.target()
        if path == "/rcserver/rcservice":
            self.send(200, call(query))
        elif path == "/solr/similarConsult/select":
            self.send(200, search(query))
        elif host + path in FILES:
            self.send(200, FILES[host + path], "application/octet-stream")
        else:
            self.send(404, {"error": "not found: " + host + path})

    def do_POST(self):
        host, path, _ = self.target()
        body = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        if path != "/fileUpload/Upload":
            return self.send(404, {"error": "not found: " + path})
        head = ("Content-Type: %s\r\n\r\n" % self.headers.get("Content-Type", "")).encode("latin-1")
        parts = [part for part in BytesParser(policy=HTTP).parsebytes(head + body).iter_parts()
                 if part.get_filename()]
        if not parts:
            return self.send(200, {"url": "", "desc": "no file"})
        name = "/fileUpload/files/%s/%s" % (uuid.uuid4().hex, quote(parts[0].get_filename()))
        with LOCK:
            FILES[host + name] = parts[0].get_payload(decode=True)
        self.send(200, {"url": "http://%s%s" % (host, name)})

    def log_message(self, fmt, *args):
        pass


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    server.daemon_threads = True
    print("stub server on port %s" % sys.argv[1], flush=True)
    server.serve_forever()
