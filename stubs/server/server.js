/*
 * Stand-in for the PandaSocial backend (the real one can't be had). It serves, on one port of
 * 127.0.0.1, the REST routes of rest/RestClient.java under /api/, the uploaded files under
 * /api/download/{hash}, and the sails.io-style socket.io 2 routes and pushed events of
 * socket/SocketClient.java. Everything lives in memory; nothing is sent by mail or push.
 *
 *   node server.js [port] [seed.json]        (or PORT=... SEED=... node server.js)
 *
 * The seed file is a JSON object of the stores below (any subset), for example
 *   {"users": [{"id": 1, "firstName": "Ann", "lastName": "Lee", "email": "ann@example.com",
 *               "password": "secret", "lat": 40.7, "lng": -74.0}]}
 * A plain "password" in a seeded user is hashed at load; "verified": false makes its login
 * answer 406. The version answer, the plan list and the place names come from data/data.json;
 * a seed's "version" object overrides fields of the version answer.
 */
'use strict';

const http = require('http');
const crypto = require('crypto');
const fs = require('fs');
const path = require('path');
const Busboy = require('busboy');
const socketIo = require('socket.io');

const PORT = Number(process.argv[2] || process.env.PORT || 8080);
const SEED = process.argv[3] || process.env.SEED;
const DATA = JSON.parse(fs.readFileSync(path.join(__dirname, 'data', 'data.json'), 'utf8'));

// ---------------------------------------------------------------- stores

const KINDS = ['users', 'tokens', 'devices', 'feeds', 'likes', 'comments', 'replies', 'follows',
    'friends', 'blocks', 'reports', 'invites', 'groups', 'members', 'questions', 'events',
    'participants', 'chats', 'userchats', 'messages', 'notifications', 'uploads', 'payments'];
const db = {};
KINDS.forEach(kind => { db[kind] = []; });
const seq = {};

function nextId(kind) {
    if (seq[kind] === undefined) {
        // Options of join questions are numbered across all questions.
        const list = kind === 'options' ? [].concat(...db.questions.map(q => q.options || [])) : db[kind];
        seq[kind] = list.reduce((max, x) => Math.max(max, Number(x.id) || 0), 0);
    }
    return ++seq[kind];
}

const now = () => new Date().toISOString();
const byId = (kind, id) => db[kind].find(x => String(x.id) === String(id));
const remove = (kind, test) => { db[kind] = db[kind].filter(x => !test(x)); };
const num = v => (v === undefined || v === null || v === '' ? undefined : Number(v));
const text = v => (v === undefined || v === null ? '' : String(v)).toLowerCase();
const matches = (query, ...values) => !query || values.some(v => text(v).includes(text(query)));

function hashPassword(password, salt) {
    salt = salt || crypto.randomBytes(16).toString('hex');
    return {salt, passwordHash: crypto.scryptSync(String(password), salt, 32).toString('hex')};
}

function passwordMatches(user, password) {
    if (!user.passwordHash || password === undefined) return false;
    const given = Buffer.from(hashPassword(password, user.salt).passwordHash, 'hex');
    return crypto.timingSafeEqual(given, Buffer.from(user.passwordHash, 'hex'));
}

if (SEED) {
    const seed = JSON.parse(fs.readFileSync(SEED, 'utf8'));
    KINDS.forEach(kind => { if (Array.isArray(seed[kind])) db[kind] = seed[kind]; });
    if (seed.version) Object.assign(DATA.version, seed.version);
    db.users.forEach(user => {
        if (user.password !== undefined) Object.assign(user, hashPassword(user.password));
        delete user.password;
        if (user.verified === undefined) user.verified = true;
        if (!user.status) user.status = 'offline';
    });
}

class HttpError extends Error {
    constructor(status, message) {
        super(message);
        this.status = status;
    }
}

const fail = (status, message) => { throw new HttpError(status, message); };
const need = (value, message) => value || fail(404, message || 'Not found');

function userOf(token) {
    const session = token && db.tokens.find(t => t.token === token);
    return session ? byId('users', session.userId) : undefined;
}

// ---------------------------------------------------------------- relations

const fullName = u => [u.firstName, u.lastName].filter(Boolean).join(' ');
// A follow with status "R" is a request the followed user has not answered yet.
const follows = (from, to) => db.follows.some(f => f.userId === from && f.followId === to && f.status !== 'R');
const requested = (from, to) => db.follows.some(f => f.userId === from && f.followId === to && f.status === 'R');
const followState = (from, to) => (follows(from, to) ? 'F' : requested(from, to) ? 'R' : 'D');
const isBlocked = (a, b) => db.blocks.some(x => (x.userId === a && x.blockedId === b) || (x.userId === b && x.blockedId === a));

function friendship(a, b) {
    return db.friends.find(f => (f.userId === a && f.friendId === b) || (f.userId === b && f.friendId === a));
}

const friendIds = me => db.friends.filter(f => f.status === 'A' && (f.userId === me || f.friendId === me))
    .map(f => (f.userId === me ? f.friendId : f.userId));

function membership(groupId, userId) {
    return db.members.find(m => m.groupId === groupId && m.userId === userId);
}

const isGroupMember = (groupId, userId) => {
    const m = membership(groupId, userId);
    return !!m && m.status === 'ACCEPTED' && !m.isRemoved;
};
const isGroupAdmin = (groupId, userId) => isGroupMember(groupId, userId) && membership(groupId, userId).role === 'ADMIN';

function canSeeGroup(group, me) {
    return group.status !== 'PRIVATE' || !!membership(group.id, me);
}

function canSeeFeed(feed, me) {
    if (feed.userId !== me && isBlocked(feed.userId, me)) return false;
    if (feed.groupId) {
        const group = byId('groups', feed.groupId);
        return !!group && (group.status !== 'PRIVATE' || isGroupMember(group.id, me));
    }
    return true;
}

// Great-circle distance in miles.
function distance(a, b) {
    const rad = d => d * Math.PI / 180;
    const dLat = rad(b.lat - a.lat), dLng = rad(b.lng - a.lng);
    const h = Math.sin(dLat / 2) ** 2 + Math.cos(rad(a.lat)) * Math.cos(rad(b.lat)) * Math.sin(dLng / 2) ** 2;
    return 3958.8 * 2 * Math.asin(Math.sqrt(h));
}

// ---------------------------------------------------------------- views (JSON keys = model fields)

const PROFILE_FIELDS = ['firstName', 'lastName', 'username', 'email', 'imageUrl', 'status', 'userRole',
    'bioData', 'interest', 'teachingStyle', 'faith', 'gender', 'dob', 'phone', 'address', 'city', 'state',
    'country', 'countryCode', 'zipCode'];

function userView(u, me) {
    const view = {id: u.id, name: fullName(u), mediaUrl: u.imageUrl};
    PROFILE_FIELDS.forEach(key => { if (u[key] !== undefined) view[key] = u[key]; });
    if (typeof view.countryCode !== 'number') view.countryCode = Number(view.countryCode) || 0;
    if (me !== undefined && me !== u.id) {
        view.follow = followState(me, u.id);
        view.myfollowingUser = followState(u.id, me);
        const f = friendship(me, u.id);
        if (f) {
            view.friendRequestStatus = f.status;
            view.acceptorId = f.acceptorId;
            view.chatId = f.chatId;
        }
    }
    return view;
}

function infoView(u, me) {
    if (!u) return undefined;
    const view = {id: u.id, firstName: u.firstName, lastName: u.lastName, name: fullName(u), username: u.username,
        mediaUrl: u.imageUrl || "", userRole: u.userRole, faith: u.faith || "", interest: u.interest || "",
        teachingStyle: u.teachingStyle || "", address: u.address, country: u.country, state: u.state};
    if (me !== undefined) view.follow = followState(me, u.id);
    return view;
}

function groupView(g) {
    return {id: g.id, name: g.name, detail: g.detail, status: g.status, mediaUrl: g.mediaUrl, location: g.location,
        faith: g.faith, interests: g.interests, teachingStyle: g.teachingStyle};
}

function memberView(m, me) {
    return {id: m.id, userId: m.userId, feedGroupId: m.groupId, groupId: m.groupId, role: m.role, status: m.status,
        isBlocked: !!m.isBlocked, isRemoved: !!m.isRemoved, userFeedId: m.id,
        follow: follows(me, m.userId) ? 'F' : 'D', userInfo: infoView(byId('users', m.userId), me),
        questions: (m.answers || []).map(answer => {
            const q = byId('questions', answer.questionId) || {};
            return {id: q.id, questionId: q.id, groupId: q.groupId, question: q.question, type: q.type,
                text: answer.text, answerText: answer.text || (answer.options || []).map(o => {
                    const option = (q.options || []).find(x => x.id === num(o.optionId || o.id));
                    return option ? option.option : '';
                }).join(', '),
                options: (q.options || []).map(o => ({id: o.id, option: o.option, optionId: o.id,
                    isSelected: (answer.options || []).some(x => num(x.optionId || x.id) === o.id)}))};
        })};
}

function groupsModel(g, me) {
    const mine = membership(g.id, me);
    const accepted = db.members.filter(m => m.groupId === g.id && m.status === 'ACCEPTED' && !m.isRemoved);
    const view = groupView(g);
    return Object.assign({}, view, {feedGroupId: g.id, userId: g.userId, group: view, groupData: view,
        role: mine ? mine.role : undefined,
        joinStatus: !mine ? 'L' : (mine.status === 'ACCEPTED' ? 'J' : 'P'),
        isBlocked: mine ? !!mine.isBlocked : false, isRemoved: mine ? !!mine.isRemoved : false,
        isQuestioned: db.questions.some(q => q.groupId === g.id),
        membersList: accepted.map(m => memberView(m, me)),
        userInfo: infoView(byId('users', g.userId), me)});
}

function filesMedia(upload) {
    return {id: upload.id, name: upload.name, hash: upload.hash, mediaUrl: upload.url, meta: upload.meta,
        model: upload.model, entityId: String(upload.entityId), userId: upload.userId};
}

function participantView(p, me) {
    return {id: p.id, eventId: p.eventId, userId: infoView(byId('users', p.userId), me) || p.userId, userStatus: p.userStatus, userRole: p.userRole};
}

// The host and each guest come as a user in userId, as the event page header, group-event rows
// and guest lists read them (EventModel.getUserInfo, Participant.getUserId).
function eventView(e, me) {
    const participants = db.participants.filter(p => p.eventId === e.id);
    const mine = participants.find(p => p.userId === me);
    const group = e.groupId ? byId('groups', e.groupId) : undefined;
    return {id: e.id, eventId: e.id, title: e.title, detail: e.detail, location: e.location, eventView: e.eventView,
        groupId: e.groupId, group: group ? groupView(group) : undefined, startDate: e.startDate, endDate: e.endDate,
        mediaUrl: e.mediaUrl, mediaId: e.mediaId, inviteAllMember: !!e.inviteAllMember,
        userId: infoView(byId('users', e.userId), me) || e.userId,
        createdAt: e.createdAt, updatedAt: e.updatedAt,
        userStatus: mine ? mine.userStatus : undefined, joinStatus: mine ? mine.userStatus : undefined,
        participants: participants.map(p => participantView(p, me)),
        currentParticipant: mine ? participantView(mine, me) : undefined,
        attendees: participants.filter(p => p.userStatus === 'GOING').map(p => infoView(byId('users', p.userId), me))
            .filter(Boolean)};
}

function replyView(r, me) {
    return {id: r.id, commentId: r.commentId, reply: r.reply, updatedAt: r.updatedAt,
        userInfo: infoView(byId('users', r.userId), me)};
}

function commentView(c, me) {
    return {id: c.id, userId: c.userId, comment: c.comment, updatedAt: c.updatedAt,
        userInfo: infoView(byId('users', c.userId), me),
        reply: db.replies.filter(r => r.commentId === c.id).map(r => replyView(r, me))};
}

function feedView(f, me) {
    const group = f.groupId ? byId('groups', f.groupId) : undefined;
    const event = f.eventId ? byId('events', f.eventId) : undefined;
    return {id: f.id, userId: f.userId, userInfo: infoView(byId('users', f.userId), me), caption: f.caption,
        feedView: f.feedView, createdAt: f.createdAt, updatedAt: f.updatedAt,
        like: db.likes.some(l => l.feedId === f.id && l.userId === me) ? 'L' : 'D',
        likeCount: db.likes.filter(l => l.feedId === f.id).length,
        follow: followState(me, f.userId),
        media: db.uploads.filter(u => u.model === 'feed' && u.entityId === f.id).map(filesMedia),
        comments: db.comments.filter(c => c.feedId === f.id).map(c => commentView(c, me)),
        groupInfo: group ? groupView(group) : undefined,
        eventInfo: event ? {id: event.id, title: event.title, location: event.location, mediaUrl: event.mediaUrl,
            startDate: event.startDate, endDate: event.endDate} : undefined};
}

const chatMembers = chatId => db.userchats.filter(uc => uc.chatId === chatId);
const chatMemberIds = chatId => chatMembers(chatId).map(uc => uc.userId);
const myUserChat = (chatId, me) => db.userchats.find(uc => uc.chatId === chatId && uc.userId === me);

function messageView(m) {
    return {id: m.id, chatId: m.chatId, userId: m.userId, name: m.name, type: m.type, messageBody: m.messageBody,
        createdAt: m.createdAt, updatedAt: m.updatedAt, localId: m.localId === undefined ? -1 : m.localId,
        metaData: m.metaData, replyId: m.replyId, reply: m.reply};
}

function chatMessages(chatId, me) {
    const mine = myUserChat(chatId, me);
    const clearedAt = mine && mine.clearedAt;
    return db.messages.filter(m => m.chatId === chatId && (!clearedAt || m.createdAt > clearedAt));
}

function chatView(c, me, messageLimit) {
    const members = chatMembers(c.id);
    const mine = members.find(uc => uc.userId === me);
    const messages = chatMessages(c.id, me);
    const other = c.type === 'individual' ? byId('users', (members.find(uc => uc.userId !== me) || {}).userId) : undefined;
    const f = other ? friendship(me, other.id) : undefined;
    const block = other ? db.blocks.find(b => (b.userId === me && b.blockedId === other.id) || (b.userId === other.id && b.blockedId === me)) : undefined;
    return {id: c.id, type: c.type, name: other ? fullName(other) : c.name, createdAt: c.createdAt, updatedAt: c.updatedAt,
        imgUrl: other ? other.imageUrl : c.imgUrl, mediaUrl: other ? other.imageUrl : c.imgUrl,
        creatorId: c.creatorId, userId: c.creatorId,
        unread: messages.filter(m => m.userId !== me && (!mine || !mine.seenAt || m.createdAt > mine.seenAt)).length,
        users: members.map(uc => byId('users', uc.userId)).filter(Boolean).map(u => userView(u, me)),
        userchats: members.map(uc => ({id: uc.id, userId: uc.userId, role: uc.role})),
        messages: messages.slice(-(messageLimit || 25)).map(messageView),
        friend: other ? other.id : undefined, otherUserId: f && f.status === 'I' && f.acceptorId === me ? other.id : 0, receiverId: other ? other.id : 0,
        userStatus: other ? other.status || 'offline' : undefined,
        follow: other ? (follows(me, other.id) ? 'F' : 'D') : undefined,
        blockedBy: block ? block.userId : 0,
        canSendMessage: c.type !== 'individual' || (!!f && f.status === 'A')};
}

// ---------------------------------------------------------------- pushes

const sockets = new Map(); // userId -> Set of sockets

function push(userIds, event, payload) {
    [].concat(userIds).forEach(userId => {
        (sockets.get(userId) || []).forEach(s => s.emit(event, typeof payload === 'function' ? payload(userId) : payload));
    });
}

const EVERYONE = () => Array.from(sockets.keys());

function setStatus(user, status) {
    user.status = status;
    push(EVERYONE(), 'userstatus', {userId: user.id, status});
}

function notify(userId, actor, model, entityId, message) {
    if (userId === actor.id) return;
    const n = {id: nextId('notifications'), userId, message: `${fullName(actor)} ${message}`, model,
        entityId: Number(entityId) || 0, createdAt: now(), seen: false};
    db.notifications.push(n);
    push(userId, 'reminderNotification', {model, message: n.message, entityId: n.entityId, id: n.id});
}

function notificationsView(userId, list) {
    return {notifications: list.map(n => ({id: n.id, message: n.message, model: n.model, entityId: n.entityId,
        createdAt: n.createdAt, seen: n.seen})),
        unreadNotifications: db.notifications.filter(n => n.userId === userId && !n.seen).length};
}

// ---------------------------------------------------------------- shared actions

function newSession(user) {
    const token = crypto.randomBytes(24).toString('hex');
    db.tokens.push({token, userId: user.id, createdAt: now()});
    return {token, user: userView(user), isNewUser: false};
}

function createChat(me, type, userIds, name) {
    const c = {id: String(nextId('chats')), type, name, creatorId: me, createdAt: now(), updatedAt: now()};
    db.chats.push(c);
    [me].concat(userIds.filter(id => id !== me)).forEach(userId => {
        db.userchats.push({id: String(nextId('userchats')), chatId: c.id, userId,
            role: type === 'group' && userId !== me ? 'USER' : 'ADMIN'});
    });
    return c;
}

function individualChat(a, b) {
    return db.chats.find(c => {
        if (c.type !== 'individual') return false;
        const ids = chatMemberIds(c.id);
        return ids.length === 2 && ids.includes(a) && ids.includes(b);
    });
}

function addMessage(me, chatId, fields) {
    const stamp = now();
    const user = byId('users', me);
    const m = Object.assign({}, fields, {id: String(nextId('messages')), chatId, userId: me,
        name: fields.name || fullName(user), createdAt: stamp, updatedAt: stamp});
    db.messages.push(m);
    const chat = byId('chats', chatId);
    chat.updatedAt = stamp;
    const mine = myUserChat(chatId, me);
    if (mine) mine.seenAt = stamp;
    push(chatMemberIds(chatId), 'messagecreate', messageView(m));
    return m;
}

function block(me, otherId) {
    need(byId('users', otherId), 'No such user');
    if (!db.blocks.some(b => b.userId === me.id && b.blockedId === otherId)) {
        db.blocks.push({id: nextId('blocks'), userId: me.id, blockedId: otherId, createdAt: now()});
    }
    const chat = individualChat(me.id, otherId);
    const f = friendship(me.id, otherId);
    push([me.id, otherId], 'blockChat', {friend: Object.assign({blockedBy: me.id}, f || {}),
        chat: chat ? {id: chat.id} : {}});
}

function upsertParticipant(eventId, userId, userStatus, userRole) {
    let p = db.participants.find(x => x.eventId === eventId && x.userId === userId);
    if (!p) {
        p = {id: nextId('participants'), eventId, userId, userRole: userRole || 'USER'};
        db.participants.push(p);
    }
    p.userStatus = userStatus;
    return p;
}

function inviteToGroup(me, group, userId, role) {
    let m = membership(group.id, userId);
    if (m) return m;
    const self = userId === me.id;
    m = {id: nextId('members'), groupId: group.id, userId, role: role || 'USER', createdAt: now(),
        status: self ? (group.status === 'PRIVATE' ? 'PENDING' : 'ACCEPTED') : 'PENDINGUSER'};
    db.members.push(m);
    if (!self) {
        notify(userId, me, 'feedGroup', group.id, `invited you to join ${group.name}`);
    } else if (m.status === 'PENDING') {
        db.members.filter(x => x.groupId === group.id && x.role === 'ADMIN' && x.status === 'ACCEPTED')
            .forEach(admin => notify(admin.userId, me, 'feedGroupAdmin', group.id, `asked to join ${group.name}`));
    }
    return m;
}

function deleteFeed(feedId) {
    const commentIds = db.comments.filter(c => c.feedId === feedId).map(c => c.id);
    remove('replies', r => commentIds.includes(r.commentId));
    remove('comments', c => c.feedId === feedId);
    remove('likes', l => l.feedId === feedId);
    remove('uploads', u => u.model === 'feed' && u.entityId === feedId);
    remove('feeds', f => f.id === feedId);
}

const page = (list, limit, skip) => (limit ? list.slice(skip * limit, skip * limit + limit) : list);
const newestFirst = list => list.slice().sort((a, b) => (b.createdAt || '').localeCompare(a.createdAt || '') || b.id - a.id);

function searchUsers(query, me) {
    return db.users.filter(u => u.id !== me && !isBlocked(u.id, me)
        && matches(query, fullName(u), u.username, u.email));
}

function searchAll(me, query, tab) {
    const all = !tab || tab === 'all';
    return {
        feeds: all || tab === 'posts' ? newestFirst(db.feeds.filter(f => canSeeFeed(f, me) && matches(query, f.caption))) : [],
        groups: all || tab === 'groups' ? db.groups.filter(g => canSeeGroup(g, me) && matches(query, g.name, g.detail)) : [],
        events: all || tab === 'events' ? db.events.filter(e => canSeeEvent(e, me) && matches(query, e.title, e.detail, e.location)) : [],
        peoples: all || tab === 'peoples' ? searchUsers(query, me) : []
    };
}

function canSeeEvent(e, me) {
    if (e.userId === me || db.participants.some(p => p.eventId === e.id && p.userId === me)) return true;
    if (e.groupId) {
        const group = byId('groups', e.groupId);
        return !!group && (group.status !== 'PRIVATE' || isGroupMember(group.id, me));
    }
    return e.eventView !== 'PRIVATE';
}

const eventTime = (e, key) => {
    const t = Date.parse(e[key] || e.startDate || '');
    return isNaN(t) ? Infinity : t;
};

const EDITABLE_GROUP = ['name', 'detail', 'status', 'location', 'faith', 'interests', 'teachingStyle'];
const EDITABLE_EVENT = ['title', 'detail', 'location', 'eventView', 'startDate', 'endDate', 'inviteAllMember'];

function copy(target, source, keys) {
    keys.forEach(key => { if (source[key] !== undefined && source[key] !== null) target[key] = source[key]; });
    return target;
}

// Stores an upload and attaches it to what its model names.
function storeUpload(me, entityId, model, file, base) {
    const hash = crypto.createHash('sha1').update(file.data).update(String(Date.now() + Math.random())).digest('hex');
    const extension = path.extname(file.name || '').replace('.', '');
    const upload = {id: nextId('uploads'), name: file.name, hash, model, userId: me.id, createdAt: now(),
        entityId: /^\d+$/.test(entityId) ? Number(entityId) : entityId,
        url: `${base}/api/download/${hash}`, data: file.data.toString('base64'),
        meta: {mimeType: file.mimeType, size: file.data.length, extension}};
    if (model === 'user') {
        need(upload.entityId === me.id || fail(403, 'You can change only your own picture'));
        me.imageUrl = upload.url;
    } else if (model === 'feedgroup') {
        need(isGroupAdmin(upload.entityId, me.id) || fail(403, 'Only an admin can change the group picture'));
        need(byId('groups', upload.entityId), 'No such group').mediaUrl = upload.url;
    } else if (model === 'groupevent') {
        const event = need(byId('events', upload.entityId), 'No such event');
        if (event.userId !== me.id) fail(403, 'Only the host can change the event picture');
        event.mediaUrl = upload.url;
        event.mediaId = upload.id;
    } else if (model === 'feed') {
        const feed = need(byId('feeds', upload.entityId), 'No such post');
        if (feed.userId !== me.id) fail(403, 'Not your post');
    } else if (model === 'chat' || model === 'groupchat') {
        if (!myUserChat(String(upload.entityId), me.id)) fail(403, 'You are not in this chat');
        if (model === 'groupchat') byId('chats', String(upload.entityId)).imgUrl = upload.url;
    }
    db.uploads.push(upload);
    return {id: upload.id, name: upload.name, hash, imageUrl: upload.url, meta: upload.meta, model,
        createdAt: upload.createdAt};
}

// ---------------------------------------------------------------- REST routes

const rest = [];
const route = (spec, handler, open) => {
    const [method, pattern] = spec.split(' ');
    const names = [];
    const regex = new RegExp('^' + pattern.replace(/\{(\w+)\}/g, (_, name) => {
        names.push(name);
        return '([^/]+)';
    }) + '$');
    rest.push({method, regex, names, handler, open});
};

// Account

route('POST /api/auth/register', ({body}) => {
    const u = body.user || {};
    if (!u.email || !u.password) fail(400, 'Email and password are required');
    if (db.users.some(x => text(x.email) === text(u.email))) fail(409, 'This email is already registered');
    const user = {id: nextId('users'), status: 'offline', verified: true, createdAt: now()};
    copy(user, u, PROFILE_FIELDS);
    Object.assign(user, hashPassword(u.password));
    db.users.push(user);
    return Object.assign(newSession(user), {isNewUser: true});
}, true);

route('POST /api/auth/login', ({body}) => {
    const u = body.user || {};
    if (body.type && body.type !== 'password') fail(400, 'Only sign-in with a password is available');
    const user = db.users.find(x => text(x.email) === text(u.email));
    if (!user || !passwordMatches(user, u.password)) fail(401, 'Wrong email or password');
    if (user.verified === false) fail(406, 'Please verify your email address first');
    return newSession(user);
}, true);

route('POST /api/auth/logout', ({body, token, me}) => {
    remove('tokens', t => t.token === token);
    if (body.subscriptionToken) remove('devices', d => d.userId === me.id && d.mobileId === body.subscriptionToken);
    return {};
});

route('POST /api/auth/forgot-password', ({body}) => {
    need(db.users.find(x => text(x.email) === text(body.email)), 'No account has this email');
    return {message: 'A reset link would be sent to this address; this server sends no mail', data: {}};
}, true);

route('POST /api/auth/change-password', ({body, me}) => {
    if (!passwordMatches(me, body.oldPassword)) fail(400, 'The old password is wrong');
    if (!body.newPassword) fail(400, 'The new password is empty');
    Object.assign(me, hashPassword(body.newPassword));
    return {message: 'Password changed', data: {}};
});

route('POST /api/auth/reverify', ({body}) => {
    need(db.users.find(x => text(x.email) === text(body.email)), 'No account has this email');
    return {message: 'A verification link would be sent; this server sends no mail', data: {}};
}, true);

route('POST /api/me/device', ({body, me}) => {
    remove('devices', d => d.mobileId === body.mobileId);
    db.devices.push({userId: me.id, mobileId: body.mobileId, mobileType: body.mobileType, appType: body.appType});
    return 'registered';
});

route('PUT /api/me/status', ({body, me}) => {
    setStatus(me, body.status || 'online');
    return {id: me.id, userId: me.id, status: me.status};
});

route('DELETE /api/me/location', ({me}) => {
    delete me.lat;
    delete me.lng;
    return {};
});

route('POST /api/me/agree-terms', ({me}) => {
    me.agreedTerms = now();
    return {};
});

route('PUT /api/me/bio', ({body, me}) => {
    const feed = body.feed || {};
    me.bioData = feed.bioData !== undefined ? feed.bioData : feed.biodata;
    return {};
});

route('POST /api/app-version', ({body}) => {
    const latest = Number(DATA.version.version);
    const asked = Number(body.version) || 0;
    return Object.assign({}, DATA.version, {update: latest > asked, showUpdateButton: latest > asked});
}, true);

// Media

const upload = ({body, me, base}) => {
    if (!body.file) fail(400, 'No file part');
    return [storeUpload(me, String(body.id || ''), String(body.model || ''), body.file, base)];
};
route('POST /api/media', upload);
route('POST /api/media/multiple', upload);

route('DELETE /api/media/{hash}', ({params, me}) => {
    const u = need(db.uploads.find(x => x.hash === params.hash), 'No such file');
    if (u.userId !== me.id) fail(403, 'Not your file');
    remove('uploads', x => x.id === u.id);
    return {};
});

// Group files and pictures: the group's posts with their media of that kind.
route('GET /api/media', ({q, me}) => {
    const groupId = num(q.id);
    const images = q.model !== 'file';
    const feeds = newestFirst(db.feeds.filter(f => f.groupId === groupId && canSeeFeed(f, me))).map(f => {
        const view = feedView(f, me);
        view.media = view.media.filter(m => String(m.meta.mimeType).startsWith('image/') === images);
        return view;
    }).filter(f => f.media.length);
    return {feeds, userInfo: userView(me)};
});

// Users and profiles

const PROFILE_EDIT = PROFILE_FIELDS.filter(key => key !== 'email' && key !== 'imageUrl' && key !== 'status');

function editProfile(me, params, u) {
    if (num(params.id) !== me.id) fail(403, 'You can edit only your own profile');
    copy(me, u, PROFILE_EDIT);
    if (u.email && text(u.email) !== text(me.email)) {
        if (db.users.some(x => text(x.email) === text(u.email))) fail(409, 'This email is already registered');
        me.email = u.email;
    }
    const lat = num(u.latitude !== undefined ? u.latitude : u.lat);
    const lng = num(u.longitude !== undefined ? u.longitude : u.lng);
    if (lat !== undefined && lng !== undefined) Object.assign(me, {lat, lng});
}

route('GET /api/profiles/{id}', ({params, me}) => ({User: userView(need(byId('users', params.id), 'No such user'), me.id)}));

route('PUT /api/profiles/{id}', ({params, body, me}) => {
    editProfile(me, params, body.user || {});
    return {message: 'Profile saved', data: {User: userView(me)}};
});

route('GET /api/users/{id}/profile', ({params, me}) => {
    const user = need(byId('users', params.id), 'No such user');
    if (isBlocked(user.id, me.id)) fail(404, 'No such user');
    return {feeds: newestFirst(db.feeds.filter(f => f.userId === user.id && !f.groupId && !f.eventId))
        .map(f => feedView(f, me.id)), userInfo: userView(user, me.id)};
});

route('PUT /api/users/{id}', ({params, body, me}) => {
    editProfile(me, params, body.user || {});
    return {message: 'Profile saved', data: userView(me)};
});

route('GET /api/users/{id}/pictures', ({params, q, me}) => {
    const images = (q.model || 'image') === 'image';
    return newestFirst(db.feeds.filter(f => f.userId === num(params.id) && canSeeFeed(f, me.id)))
        .map(f => {
            const view = feedView(f, me.id);
            view.media = view.media.filter(m => String(m.meta.mimeType).startsWith('image/') === images);
            return view;
        }).filter(f => f.media.length);
});

// The app passes the distance (miles) as the path id, the page size as "page", the number of
// members it already shows as "count" and the device's fix, when it has one, as "lat" and "lng",
// which becomes my location.
route('GET /api/users/{id}/nearby', ({params, q, me}) => {
    if (num(q.lat) !== undefined && num(q.lng) !== undefined) Object.assign(me, {lat: num(q.lat), lng: num(q.lng)});
    if (typeof me.lat !== 'number' || typeof me.lng !== 'number') fail(400, 'Your location is not known');
    const within = num(params.id) || 10;
    const limit = num(q.page) || 20;
    const offset = num(q.count) || 0;
    return db.users.filter(u => u.id !== me.id && typeof u.lat === 'number' && typeof u.lng === 'number'
        && !isBlocked(u.id, me.id))
        .map(u => Object.assign(userView(u, me.id), {distance: distance(me, u)}))
        .filter(u => u.distance <= within)
        .sort((a, b) => a.distance - b.distance)
        .slice(offset, offset + limit);
});

route('POST /api/users/{id}/block', ({params, me}) => { block(me, num(params.id)); return {message: 'Blocked', data: {}}; });

route('POST /api/users/{id}/unblock', ({params, me}) => {
    const otherId = num(params.id);
    remove('blocks', b => b.userId === me.id && b.blockedId === otherId);
    const chat = individualChat(me.id, otherId);
    push([me.id, otherId], 'unblockChat', {chat: chat ? {id: chat.id} : {}});
    return {message: 'Unblocked', data: {}};
});

route('POST /api/users/{id}/report', ({params, body, me}) => {
    db.reports.push({id: nextId('reports'), reporterId: me.id, type: 'REPORTUSER', entityId: num(params.id),
        reportReason: body.message, createdAt: now()});
    return {message: 'Reported', data: {}};
});

route('POST /api/users/{id}/report-group', ({body, me}) => {
    const report = body.report || {};
    db.reports.push({id: nextId('reports'), reporterId: me.id, type: report.type, entityId: report.entityId,
        reportReason: report.reportReason, createdAt: now()});
    if (report.type === 'BLOCKUSER' && num(report.entityId)) block(me, num(report.entityId));
    return {message: report.type === 'BLOCKUSER' ? 'Blocked' : 'Reported', data: {}};
});

// With scope "event" the id is an event, and each person's invitation status is told.
route('GET /api/users/search', ({q, me}) => searchUsers(q.query, me.id).map(u => {
    const view = infoView(u, me.id);
    if (q.scope === 'event') {
        const p = db.participants.find(x => x.eventId === num(q.id) && x.userId === u.id);
        view.inviteStatus = p ? p.userStatus : undefined;
    }
    return view;
}));

route('GET /api/contacts/search', ({q, me}) => {
    const query = q.query || q.q || q.name || q.search;
    return friendIds(me.id).map(id => byId('users', id)).filter(u => u && matches(query, fullName(u), u.email, u.username))
        .map(u => userView(u, me.id));
});

// Friends and follows

route('GET /api/friends', ({me}) => friendIds(me.id).map(id => byId('users', id)).filter(Boolean).map(u => userView(u, me.id)));

route('GET /api/friends/search', ({q, me}) => searchUsers(q.query, me.id).map(u => userView(u, me.id)));

route('GET /api/friends/invitable', ({me}) => db.friends.filter(f => f.status === 'I' && f.acceptorId === me.id)
    .map(f => byId('users', f.userId)).filter(Boolean).map(u => userView(u, me.id)));

route('POST /api/friends/requests', ({body, me}) => {
    const request = body.friend || {};
    const other = need(byId('users', request.userId), 'No such user');
    if (other.id === me.id) fail(400, 'You cannot befriend yourself');
    if (isBlocked(me.id, other.id)) fail(403, 'This user is blocked');
    let f = friendship(me.id, other.id);
    if (f && f.status !== 'R') fail(409, f.status === 'A' ? 'You are already friends' : 'A request is already pending');
    const chat = individualChat(me.id, other.id) || createChat(me.id, 'individual', [other.id]);
    if (!f) {
        f = {id: nextId('friends')};
        db.friends.push(f);
    }
    Object.assign(f, {userId: me.id, friendId: other.id, acceptorId: other.id, status: 'I', chatId: chat.id,
        createdAt: now()});
    addMessage(me.id, chat.id, {type: 'friendRequest', messageBody: request.inviteMessage || '',
        metaData: {acceptorId: other.id}});
    push(other.id, 'newfriendRequest', Object.assign(userView(me, other.id), {status: 'I'}));
    push(other.id, 'chatcreate', chatView(chat, other.id));
    return {message: 'Request sent', data: {chat: chatView(chat, me.id)}};
});

// friendId is the other user's id; the status is "A" or "R" (read by its first letter).
route('PUT /api/friends/requests', ({body, me}) => {
    const otherId = num(body.friendId);
    const status = /^a/i.test(body.status) ? 'A' : 'R';
    const f = need(db.friends.find(x => x.status === 'I' && x.acceptorId === me.id && x.userId === otherId),
        'No pending request from this user');
    f.status = status;
    f.updatedAt = now();
    const requester = byId('users', f.userId);
    const answer = Object.assign({}, f, {user: Object.assign(userView(me, f.userId), {status, acceptorId: me.id})});
    push(f.userId, 'friendRequestStatusUpdate', [answer]);
    return [Object.assign({}, f, {user: userView(requester, me.id)})];
});

route('POST /api/friends/remove', ({body, me}) => {
    const request = body.friend || {};
    const otherId = [num(request.friendId), num(request.userId)].find(id => id && id !== me.id);
    const f = need(otherId && friendship(me.id, otherId), 'You are not friends');
    remove('friends', x => x === f);
    push(otherId, 'unfriendUser', {id: f.chatId});
    return {message: 'Removed from friends', data: {}};
});

route('POST /api/friends/invite', ({body, me}) => {
    (body.invites || []).forEach(invite => db.invites.push({id: nextId('invites'), userId: me.id,
        email: invite.email, name: invite.name, inviteMessage: body.inviteMessage, createdAt: now()}));
    return {message: 'Invitations saved', data: {invites: body.invites || [], inviteMessage: body.inviteMessage}};
});

// type is "R" (ask to follow), "F" (accept that user's request, or follow at once), "D" (refuse or
// drop that user's follow of me), or a user id with userFollowId a group (the group members screen).
route('POST /api/follows', ({body, me}) => {
    const feed = body.feed || {};
    const target = /^\d+$/.test(String(feed.type)) ? num(feed.type) : num(feed.userFollowId);
    need(byId('users', target), 'No such user');
    if (feed.type === 'D') {
        remove('follows', f => f.userId === target && f.followId === me.id);
        return {follow: 'D'};
    }
    if (target === me.id) fail(400, 'You cannot follow yourself');
    if (isBlocked(me.id, target)) fail(403, 'This user is blocked');
    if (feed.type === 'F' && requested(target, me.id)) {
        db.follows.find(f => f.userId === target && f.followId === me.id).status = 'F';
        notify(target, me, 'feedUser', me.id, 'accepted your follow request');
        return {follow: 'F'};
    }
    if (feed.type === 'R') {
        if (!follows(me.id, target) && !requested(me.id, target)) {
            db.follows.push({id: nextId('follows'), userId: me.id, followId: target, status: 'R', createdAt: now()});
            notify(target, me, 'feedUser', me.id, 'asked to follow you');
        }
        return {follow: followState(me.id, target)};
    }
    if (!follows(me.id, target)) {
        remove('follows', f => f.userId === me.id && f.followId === target);
        db.follows.push({id: nextId('follows'), userId: me.id, followId: target, createdAt: now()});
        notify(target, me, 'feedUser', me.id, 'started following you');
    }
    return {follow: 'F'};
});

// type "U" ends my following of the user, "R" removes the user from my followers.
route('POST /api/follows/remove', ({body, me}) => {
    const feed = body.feed || {};
    const target = /^\d+$/.test(String(feed.type)) ? num(feed.type) : num(feed.userFollowId);
    if (feed.type === 'R') remove('follows', f => f.userId === target && f.followId === me.id);
    else remove('follows', f => f.userId === me.id && f.followId === target);
    return {follow: 'D'};
});

route('POST /api/follows/cancel', ({body, me}) => {
    const target = num((body.feed || {}).userFollowId);
    remove('follows', f => f.userId === me.id && f.followId === target);
    return {follow: 'D'};
});

const usersOf = (ids, me) => ({users: ids.map(id => byId('users', id)).filter(Boolean).map(u => ({userInfo: infoView(u, me)}))});
route('POST /api/follows/followings', ({body, me}) => {
    const userId = num(body.userId) || me.id;
    return usersOf(db.follows.filter(f => f.userId === userId && f.status !== 'R').map(f => f.followId), me.id);
});
route('POST /api/follows/followers', ({body, me}) => {
    const userId = num(body.userId) || me.id;
    return usersOf(db.follows.filter(f => f.followId === userId && f.status !== 'R').map(f => f.userId), me.id);
});

// Chats

const myChats = me => db.userchats.filter(uc => uc.userId === me).map(uc => byId('chats', uc.chatId)).filter(Boolean)
    .sort((a, b) => b.updatedAt.localeCompare(a.updatedAt));

route('GET /api/chats', ({me}) => myChats(me.id).map(c => chatView(c, me.id, 15)));

route('POST /api/chats/seen', ({body, me}) => {
    const uc = need(myUserChat(String(body.chatId), me.id), 'No such chat');
    uc.seenAt = now();
    return {};
});

// Opens (or reopens) the one-to-one chat with a friend.
route('POST /api/chats/user/{userId}', ({params, me}) => {
    const other = need(byId('users', params.userId), 'No such user');
    const chat = individualChat(me.id, other.id) || createChat(me.id, 'individual', [other.id]);
    return {message: 'Added to your chats', data: chatView(chat, me.id)};
});

route('POST /api/chats/{chatId}/delete', ({params, me}) => {
    const uc = need(myUserChat(params.chatId, me.id), 'No such chat');
    uc.clearedAt = now();
    push(me.id, 'deleteConversation', {chatId: params.chatId});
    return {message: 'Conversation deleted', data: {}};
});

route('GET /api/chats/{chatId}/media', ({params, me}) => {
    need(myUserChat(params.chatId, me.id), 'No such chat');
    const media = chatMessages(params.chatId, me.id).filter(m => m.type === 'media' && m.metaData).map(messageView);
    const mime = m => String(m.metaData.mimeType || (m.metaData.mediaMeta || {}).mimeType || '');
    return {media: media.filter(m => /^(image|video)\//.test(mime(m))),
        files: media.filter(m => !/^(image|video)\//.test(mime(m)))};
});

// Locations: the places of data/data.json and those of the stored members.

function places(country, state) {
    const known = {};
    Object.entries(DATA.places).forEach(([c, states]) => Object.entries(states).forEach(([s, cities]) =>
        cities.forEach(city => known[`${c}|${s}|${city}`] = [c, s, city])));
    db.users.filter(u => u.country && u.state).forEach(u => known[`${u.country}|${u.state}|${u.city || ''}`] = [u.country, u.state, u.city]);
    const rows = Object.values(known).filter(([c, s]) => text(c) === text(country) && (state === undefined || text(s) === text(state)));
    const names = Array.from(new Set(rows.map(row => row[state === undefined ? 1 : 2]).filter(Boolean))).sort();
    return {count: names.length, places: names};
}

const spaced = v => String(v || '').replace(/\+/g, ' ');
route('GET /api/locations/states', ({q}) => places(spaced(q.countryId)));
route('GET /api/locations/cities', ({q}) => places(spaced(q.countryId), spaced(q.stateId)));

// Notifications: page 0 is the newest 20, any other page is the id of the last one shown.

route('GET /api/notifications', ({q, me}) => {
    const cursor = num(q.page) || 0;
    const list = db.notifications.filter(n => n.userId === me.id && (!cursor || n.id < cursor))
        .sort((a, b) => b.id - a.id).slice(0, 20);
    return notificationsView(me.id, list);
});

route('DELETE /api/notifications/{id}', ({params, me}) => {
    remove('notifications', n => n.userId === me.id && n.id === num(params.id));
    return {};
});

route('PUT /api/notifications/{id}/read', ({params, q, me}) => {
    const all = q.allow === 'true';
    const n = need(db.notifications.find(x => x.userId === me.id && x.id === num(params.id)) || all, 'No such notification');
    db.notifications.filter(x => x.userId === me.id && (all || x === n)).forEach(x => { x.seen = true; });
    return notificationsView(me.id, n === true ? [] : [n]);
});

route('DELETE /api/notifications', ({me}) => {
    remove('notifications', n => n.userId === me.id);
    return {};
});

// Feeds, comments and replies

const homeFeeds = me => newestFirst(db.feeds.filter(f => !f.groupId && !f.eventId && canSeeFeed(f, me)));
const feedPage = (list, q, me) => ({feeds: page(list, num(q.limit), num(q.skip) || 0).map(f => feedView(f, me))});

route('GET /api/feeds', ({q, me}) => feedPage(homeFeeds(me.id), q, me.id));

route('GET /api/feeds/highlights', ({q, me}) => {
    const score = f => db.likes.filter(l => l.feedId === f.id).length + db.comments.filter(c => c.feedId === f.id).length;
    return feedPage(homeFeeds(me.id).sort((a, b) => score(b) - score(a)), q, me.id);
});

route('GET /api/feeds/group', ({q, me}) => {
    const group = need(byId('groups', q.id), 'No such group');
    if (!canSeeGroup(group, me.id)) fail(403, 'This group is private');
    return feedPage(newestFirst(db.feeds.filter(f => f.groupId === group.id && !f.eventId)), q, me.id);
});

route('GET /api/feeds/event', ({q, me}) => {
    const event = need(byId('events', q.id), 'No such event');
    return feedPage(newestFirst(db.feeds.filter(f => f.eventId === event.id && canSeeFeed(f, me.id))), q, me.id);
});

route('GET /api/feeds/search', ({q, me}) => ({feeds: searchAll(me.id, q.query, 'posts').feeds.map(f => feedView(f, me.id))}));

route('GET /api/feeds/filter', ({q, me}) => {
    const wanted = (value, filter) => !filter || text(value).includes(text(filter));
    return {feeds: newestFirst(db.feeds.filter(f => canSeeFeed(f, me.id) && matches(q.q || q.query, f.caption)
        && (() => {
            const u = byId('users', f.userId) || {};
            return wanted([u.address, u.city, u.state, u.country].join(' '), q.location) && wanted(u.interest, q.interests)
                && wanted(u.faith, q.faith) && wanted(u.teachingStyle, q.teachingStyle)
                && (!q.gender || text(u.gender).startsWith(text(q.gender)));
        })())).map(f => feedView(f, me.id))};
});

route('GET /api/feeds/{id}', ({params, me}) => {
    const feed = need(byId('feeds', params.id), 'This post is gone');
    if (!canSeeFeed(feed, me.id)) fail(403, 'You cannot see this post');
    return {feeds: feedView(feed, me.id)};
});

// A post in an event carries type "EventType" and the event id in groupId, or eventId itself.
route('POST /api/feeds', ({body, me}) => {
    const request = body.feed || {};
    const feed = {id: nextId('feeds'), userId: me.id, caption: request.caption, feedView: request.feedView,
        createdAt: now(), updatedAt: now()};
    const eventId = num(request.eventId) || (request.type === 'EventType' ? num(request.groupId) : undefined);
    if (eventId) {
        const event = need(byId('events', eventId), 'No such event');
        feed.eventId = event.id;
        db.participants.filter(p => p.eventId === event.id && p.userStatus !== 'NOTGOING')
            .forEach(p => notify(p.userId, me, 'eventPost', event.id, `posted in ${event.title}`));
    } else if (num(request.groupId)) {
        const group = need(byId('groups', request.groupId), 'No such group');
        if (!isGroupMember(group.id, me.id)) fail(403, 'Join the group to post in it');
        feed.groupId = group.id;
        db.members.filter(m => m.groupId === group.id && m.status === 'ACCEPTED')
            .forEach(m => notify(m.userId, me, 'feedGroup', feed.id, `posted in ${group.name}`));
    }
    db.feeds.push(feed);
    return {message: 'Posted', data: feedView(feed, me.id)};
});

route('PUT /api/feeds', ({body, me}) => {
    const request = body.feed || {};
    const feed = need(byId('feeds', request.feedId || request.id), 'No such post');
    if (feed.userId !== me.id) fail(403, 'Not your post');
    copy(feed, request, ['caption', 'feedView']);
    feed.updatedAt = now();
    return {message: 'Post saved', data: feedView(feed, me.id)};
});

route('POST /api/feeds/delete', ({body, me}) => {
    const feed = need(byId('feeds', (body.feed || {}).feedId), 'No such post');
    if (feed.userId !== me.id && !(feed.groupId && isGroupAdmin(feed.groupId, me.id))) fail(403, 'Not your post');
    deleteFeed(feed.id);
    return {message: 'Post deleted', data: {id: feed.id}};
});

route('POST /api/feeds/like', ({body, me}) => {
    const request = body.feed || {};
    const feed = need(byId('feeds', request.feedId), 'No such post');
    remove('likes', l => l.feedId === feed.id && l.userId === me.id);
    if (request.likeType !== 'D') {
        db.likes.push({id: nextId('likes'), feedId: feed.id, userId: me.id, createdAt: now()});
        notify(feed.userId, me, 'feed', feed.id, 'liked your post');
    }
    const view = feedView(feed, me.id);
    return {id: feed.id, like: view.like, likeCount: view.likeCount};
});

route('POST /api/feeds/likes', ({body, me}) => usersOf(db.likes.filter(l => l.feedId === num(body.feedId)).map(l => l.userId), me.id));

route('POST /api/feeds/user-posts', ({body, me}) => {
    const userId = num(body.userId) || me.id;
    return {userPost: {myPosts: db.feeds.filter(f => f.userId === userId).length,
        followers: db.follows.filter(f => f.followId === userId && f.status !== 'R').length,
        following: db.follows.filter(f => f.userId === userId && f.status !== 'R').length}};
});

route('POST /api/comments', ({body, me}) => {
    const request = body.feed || {};
    const feed = need(byId('feeds', request.feedId), 'No such post');
    if (!request.comment) fail(400, 'The comment is empty');
    const c = {id: nextId('comments'), feedId: feed.id, userId: me.id, comment: request.comment, createdAt: now(), updatedAt: now()};
    db.comments.push(c);
    notify(feed.userId, me, 'feed', feed.id, 'commented on your post');
    return commentView(c, me.id);
});

route('DELETE /api/comments/{id}', ({params, me}) => {
    const c = need(byId('comments', params.id), 'No such comment');
    if (c.userId !== me.id && (byId('feeds', c.feedId) || {}).userId !== me.id) fail(403, 'Not your comment');
    remove('replies', r => r.commentId === c.id);
    remove('comments', x => x === c);
    return {};
});

route('POST /api/replies', ({body, me}) => {
    const request = body.commentReply || {};
    const c = need(byId('comments', request.commentId), 'No such comment');
    if (!request.reply) fail(400, 'The reply is empty');
    const r = {id: nextId('replies'), commentId: c.id, userId: me.id, reply: request.reply, createdAt: now(), updatedAt: now()};
    db.replies.push(r);
    notify(c.userId, me, 'feed', c.feedId, 'replied to your comment');
    return replyView(r, me.id);
});

route('DELETE /api/replies/{id}', ({params, me}) => {
    const r = need(byId('replies', params.id), 'No such reply');
    if (r.userId !== me.id) fail(403, 'Not your reply');
    remove('replies', x => x === r);
    return {};
});

// Groups. A membership is ACCEPTED, PENDING (asked to join a private group) or PENDINGUSER
// (invited, not yet answered).

const joinedGroups = me => newestFirst(db.groups.filter(g => isGroupMember(g.id, me)));

// My groups (joined, or invited and not yet answered) and a single group are membership rows: id
// and status are the membership's, as the group screen answers an invitation with them.
const myGroups = me => newestFirst(db.groups.filter(g => isGroupMember(g.id, me)
    || (membership(g.id, me) || {}).status === 'PENDINGUSER'));

function membershipRow(g, me) {
    const mine = membership(g.id, me);
    return Object.assign(groupsModel(g, me), mine ? {id: mine.id, status: mine.status} : {});
}

// Suggestions are the groups one is not in, flagged by a shared interest, teaching style or place.
const shares = (a, b) => !!a && !!b && String(a).toLowerCase().split(',').map(x => x.trim())
    .some(x => x && String(b).toLowerCase().split(',').map(y => y.trim()).includes(x));

function suggestion(g, user) {
    return Object.assign(groupsModel(g, user.id), {interestFlag: shares(g.interests, user.interest),
        teachingStyleFlag: shares(g.teachingStyle, user.teachingStyle),
        locationFlag: [user.address, user.state, user.country].some(v => shares(g.location, v))});
}

route('GET /api/groups', ({q, me}) => page(myGroups(me.id), num(q.limit), num(q.skip) || 0).map(g => membershipRow(g, me.id)));
route('GET /api/groups/all', ({me}) => newestFirst(db.groups.filter(g => !membership(g.id, me.id))).map(g => suggestion(g, me)));
route('GET /api/groups/names', ({q, me}) => joinedGroups(me.id).filter(g => matches(q.query, g.name)).map(groupView));
// Private groups are found too: one asks to join them.
route('GET /api/groups/search', ({q, me}) => newestFirst(db.groups).filter(g => matches(q.query, g.name, g.detail))
    .map(g => groupsModel(g, me.id)));

route('GET /api/groups/{id}', ({params, me}) => membershipRow(need(byId('groups', params.id), 'No such group'), me.id));

route('POST /api/groups', ({body, me}) => {
    const request = body.group || {};
    if (!request.name) fail(400, 'The group needs a name');
    const group = copy({id: nextId('groups'), userId: me.id, status: 'PUBLIC', createdAt: now()}, request, EDITABLE_GROUP);
    db.groups.push(group);
    db.members.push({id: nextId('members'), groupId: group.id, userId: me.id, role: 'ADMIN', status: 'ACCEPTED', createdAt: now()});
    (request.members || []).forEach(m => num(m.userId) && byId('users', m.userId) && inviteToGroup(me, group, num(m.userId), m.role));
    return {message: 'Group created', data: groupsModel(group, me.id)};
});

route('PUT /api/groups', ({body, me}) => {
    const request = body.group || {};
    const group = need(byId('groups', request.id), 'No such group');
    if (!isGroupAdmin(group.id, me.id)) fail(403, 'Only an admin can edit the group');
    copy(group, request, EDITABLE_GROUP);
    return {message: 'Group saved', data: [groupsModel(group, me.id)]};
});

route('POST /api/groups/delete', ({body, me}) => {
    const group = need(byId('groups', (body.group || {}).id), 'No such group');
    if (!isGroupAdmin(group.id, me.id)) fail(403, 'Only an admin can delete the group');
    const view = groupsModel(group, me.id);
    db.feeds.filter(f => f.groupId === group.id).forEach(f => deleteFeed(f.id));
    const eventIds = db.events.filter(e => e.groupId === group.id).map(e => e.id);
    remove('participants', p => eventIds.includes(p.eventId));
    remove('events', e => e.groupId === group.id);
    remove('questions', x => x.groupId === group.id);
    remove('members', m => m.groupId === group.id);
    remove('groups', g => g === group);
    return {message: 'Group deleted', data: view};
});

route('GET /api/groups/{id}/members', ({params, me}) => {
    const group = need(byId('groups', params.id), 'No such group');
    if (!canSeeGroup(group, me.id)) fail(403, 'This group is private');
    return db.members.filter(m => m.groupId === group.id).map(m => memberView(m, me.id));
});

route('GET /api/groups/{id}/pending-members', ({params, me}) => {
    if (!isGroupAdmin(num(params.id), me.id)) fail(403, 'Only an admin sees the requests');
    // The approval rows read the asker from userId itself (MembersList.getUserInfo).
    return db.members.filter(m => m.groupId === num(params.id) && m.status === 'PENDING')
        .map(m => Object.assign(memberView(m, me.id), {userId: infoView(byId('users', m.userId), me.id)}));
});

// Asking to join (userId is me) or inviting someone (an admin, or any member of a public group).
route('POST /api/groups/invite', ({body, me}) => {
    const request = body.member || {};
    const group = need(byId('groups', request.feedGroupId || request.groupId), 'No such group');
    const userId = num(request.userId) || me.id;
    need(byId('users', userId), 'No such user');
    if (userId !== me.id && !isGroupAdmin(group.id, me.id) && !(group.status !== 'PRIVATE' && isGroupMember(group.id, me.id))) {
        fail(403, 'Only a member can invite to this group');
    }
    const m = inviteToGroup(me, group, userId, request.role);
    return {message: m.status === 'ACCEPTED' ? 'Joined' : 'Request sent', data: groupView(group)};
});

route('POST /api/groups/invite-multiple', ({body, me}) => {
    const request = body.feed || {};
    const group = need(byId('groups', request.groupId), 'No such group');
    if (!isGroupMember(group.id, me.id)) fail(403, 'Only a member can invite to this group');
    const invited = (request.members || []).filter(m => byId('users', m.userId))
        .map(m => inviteToGroup(me, group, num(m.userId), m.role));
    return {message: 'Invitations sent', data: invited.length ? memberView(invited[0], me.id) : {}};
});

// userFeedId is the membership: an admin answers a request to join, the invitee an invitation.
function answerInvitation(body, me, accept) {
    const m = need(byId('members', (body.member || {}).userFeedId), 'No such invitation');
    const group = need(byId('groups', m.groupId), 'No such group');
    const allowed = m.status === 'PENDINGUSER' ? m.userId === me.id : m.status === 'PENDING' && isGroupAdmin(group.id, me.id);
    if (!allowed) fail(403, 'This is not yours to answer');
    if (accept) {
        m.status = 'ACCEPTED';
        if (m.userId !== me.id) notify(m.userId, me, 'feedGroup', group.id, `accepted you into ${group.name}`);
    } else {
        remove('members', x => x === m);
    }
    return {message: accept ? 'Accepted' : 'Declined', data: joinedGroups(me.id).map(g => groupsModel(g, me.id))};
}

route('POST /api/groups/invitations/accept', ({body, me}) => answerInvitation(body, me, true));
route('POST /api/groups/invitations/reject', ({body, me}) => answerInvitation(body, me, false));

route('POST /api/groups/leave', ({body, me}) => {
    const request = body.member || {};
    const m = need(membership(num(request.groupId || request.feedGroupId), me.id), 'You are not in this group');
    remove('members', x => x === m);
    return {message: 'You left the group', data: {}};
});

function adminEdit(body, me, change) {
    const request = body.member || {};
    const m = need(byId('members', request.id), 'No such member');
    if (!isGroupAdmin(m.groupId, me.id)) fail(403, 'Only an admin can do this');
    change(m, request);
    return groupsModel(byId('groups', m.groupId), me.id);
}

route('POST /api/groups/members/role', ({body, me}) => adminEdit(body, me, (m, r) => { m.role = r.role === 'ADMIN' ? 'ADMIN' : 'USER'; }));
route('POST /api/groups/members/block', ({body, me}) => adminEdit(body, me, (m, r) => { m.isBlocked = r.block !== false; }));
route('POST /api/groups/users/remove', ({body, me}) => adminEdit(body, me, (m, r) => { m.isRemoved = r.remove !== false; }));
route('POST /api/groups/members/remove', ({body, me}) => adminEdit(body, me, m => remove('members', x => x === m)));

route('GET /api/groups/{id}/questions', ({params}) => db.questions.filter(x => x.groupId === num(params.id)));

function saveQuestion(me, request, question) {
    const groupId = num(request.groupId) || question.groupId;
    if (!isGroupAdmin(groupId, me.id)) fail(403, 'Only an admin can edit the questions');
    question.groupId = groupId;
    copy(question, request, ['question', 'type']);
    question.options = (request.options || []).map(o => ({id: num(o.id) || nextId('options'), option: o.option}));
    return question;
}

route('POST /api/groups/questions', ({body, me}) => {
    const question = saveQuestion(me, body.group || {}, {id: nextId('questions')});
    db.questions.push(question);
    return question;
});

route('PUT /api/groups/questions/{id}', ({params, body, me}) =>
    saveQuestion(me, body.group || {}, need(byId('questions', params.id), 'No such question')));

route('DELETE /api/groups/questions/{id}', ({params, me}) => {
    const question = need(byId('questions', params.id), 'No such question');
    if (!isGroupAdmin(question.groupId, me.id)) fail(403, 'Only an admin can edit the questions');
    remove('questions', x => x === question);
    return {};
});

// The answers go with my request to join; the request is made here if it isn't yet.
route('POST /api/groups/{id}/answers', ({params, body, me}) => {
    const group = need(byId('groups', params.id), 'No such group');
    const m = inviteToGroup(me, group, me.id);
    m.answers = (body.answers || []).map(a => ({questionId: num(a.questionId || a.id), text: a.text || a.answerText,
        options: (a.options || []).filter(o => num(o.optionId)).concat(a.optionId ? [{optionId: a.optionId}] : [])}));
    return memberView(m, me.id);
});

// Events

const visibleEvents = me => db.events.filter(e => canSeeEvent(e, me)).sort((a, b) => eventTime(a, 'startDate') - eventTime(b, 'startDate'));

route('GET /api/events', ({q, me}) => {
    const t = Date.now();
    const mine = e => e.userId === me.id || db.participants.some(p => p.eventId === e.id && p.userId === me.id && p.userStatus !== 'NOTGOING')
        || (e.groupId && isGroupMember(e.groupId, me.id));
    const tests = {
        FUTURE: e => mine(e) && eventTime(e, 'endDate') >= t,
        PAST: e => mine(e) && eventTime(e, 'endDate') < t,
        INVITED: e => db.participants.some(p => p.eventId === e.id && p.userId === me.id && p.userStatus === 'PENDING'),
        HOSTED: e => e.userId === me.id,
        JOINED: e => db.participants.some(p => p.eventId === e.id && p.userId === me.id && p.userRole !== 'HOST' && p.userStatus === 'GOING')
    };
    const test = tests[String(q.type).toUpperCase()] || tests.FUTURE;
    return page(visibleEvents(me.id).filter(test), num(q.limit), num(q.skip) || 0).map(e => eventView(e, me.id));
});

// A group's events carry their host as a user object in userId (the group events list shows the host).
route('GET /api/groups/{id}/events', ({params, q, me}) => page(visibleEvents(me.id).filter(e => e.groupId === num(params.id)),
    num(q.limit), num(q.skip) || 0).map(e => Object.assign(eventView(e, me.id), {userId: infoView(byId('users', e.userId), me.id)})));

// Explore sorts the ones not yet ended into its carousels by the flags of their group against the user, as the group suggestions have them.
route('GET /api/events/joined-groups', ({me}) => visibleEvents(me.id).filter(e => e.groupId && isGroupMember(e.groupId, me.id) && eventTime(e, 'endDate') >= Date.now())
    .map(e => { const {interestFlag, teachingStyleFlag, locationFlag} = suggestion(byId('groups', e.groupId), me);
        return Object.assign(eventView(e, me.id), {interestFlag, teachingStyleFlag, locationFlag}); }));

const searchEvents = ({q, me}) => visibleEvents(me.id).filter(e => matches(q.query, e.title, e.detail, e.location))
    .map(e => eventView(e, me.id));
route('GET /api/events/search', searchEvents);
route('POST /api/events/search', searchEvents);

route('GET /api/events/{id}', ({params, me}) => {
    const event = need(byId('events', params.id), 'No such event');
    if (!canSeeEvent(event, me.id)) fail(403, 'This event is private');
    return eventView(event, me.id);
});

function inviteToEvent(me, event, userId) {
    if (!byId('users', userId) || userId === me.id) return undefined;
    if (db.participants.some(p => p.eventId === event.id && p.userId === userId)) return undefined;
    upsertParticipant(event.id, userId, 'PENDING');
    notify(userId, me, 'eventInvite', event.id, `invited you to ${event.title}`);
    return userId;
}

route('POST /api/events', ({body, me}) => {
    const request = body.event || {};
    if (!request.title) fail(400, 'The event needs a title');
    const groupId = num(request.groupId) || undefined;
    if (groupId && !isGroupMember(groupId, me.id)) fail(403, 'Join the group to make an event in it');
    const event = copy({id: nextId('events'), userId: me.id, groupId, createdAt: now(), updatedAt: now()}, request, EDITABLE_EVENT);
    db.events.push(event);
    upsertParticipant(event.id, me.id, 'GOING', 'HOST');
    if (groupId && event.inviteAllMember) {
        db.members.filter(m => m.groupId === groupId && m.status === 'ACCEPTED').forEach(m => inviteToEvent(me, event, m.userId));
    }
    return {message: 'Event created', data: eventView(event, me.id)};
});

route('PUT /api/events/{id}', ({params, body, me}) => {
    const event = need(byId('events', params.id), 'No such event');
    if (event.userId !== me.id) fail(403, 'Only the host can edit the event');
    copy(event, body.event || {}, EDITABLE_EVENT);
    event.updatedAt = now();
    return {message: 'Event saved', data: [eventView(event, me.id)]};
});

route('DELETE /api/events/{id}', ({params, me}) => {
    const event = need(byId('events', params.id), 'No such event');
    if (event.userId !== me.id) fail(403, 'Only the host can delete the event');
    const view = eventView(event, me.id);
    db.feeds.filter(f => f.eventId === event.id).forEach(f => deleteFeed(f.id));
    remove('participants', p => p.eventId === event.id);
    remove('events', e => e === event);
    return {message: 'Event deleted', data: view};
});

route('POST /api/events/join', ({body, me}) => {
    const request = body.event || {};
    const event = need(byId('events', request.eventId || request.id), 'No such event');
    if (!canSeeEvent(event, me.id)) fail(403, 'This event is private');
    const status = ['GOING', 'INTERESTED', 'NOTGOING'].includes(request.userStatus) ? request.userStatus : 'GOING';
    upsertParticipant(event.id, me.id, status);
    return eventView(event, me.id);
});

route('POST /api/events/invite', ({body, me}) => {
    const request = body.groupEvent || {};
    const event = need(byId('events', request.id || request.eventId), 'No such event');
    if (!db.participants.some(p => p.eventId === event.id && p.userId === me.id)) fail(403, 'Only a guest can invite');
    const idOf = x => num(x && typeof x.userId === 'object' ? x.userId.id : (x && (x.userId !== undefined ? x.userId : x.id)));
    const invited = (request.participants || []).concat(request.attendees || []).map(idOf)
        .map(id => inviteToEvent(me, event, id)).filter(Boolean);
    return {message: 'Invitations sent', data: invited.map(id => infoView(byId('users', id), me.id))};
});

// Search, plans and payments

route('GET /api/search', ({q, me}) => {
    const result = searchAll(me.id, q.query, q.tab);
    const limit = num(q.limit);
    const cut = list => (limit ? list.slice(num(q.skip) || 0, (num(q.skip) || 0) + limit) : list);
    return {feeds: cut(result.feeds).map(f => feedView(f, me.id)), groups: cut(result.groups).map(g => groupsModel(g, me.id)),
        events: cut(result.events).map(e => eventView(e, me.id)), peoples: cut(result.peoples).map(u => infoView(u, me.id))};
});

route('GET /api/plans', () => DATA.plans);

// Payments are only recorded: nothing here grants a purchase.
route('POST /api/payments', ({body, me}) => {
    db.payments.push({id: nextId('payments'), userId: me.id, kind: 'plan', request: body.plan || {}, createdAt: now()});
    return {message: 'Recorded', data: body.plan || {}};
});

route('POST /api/payments/in-app', ({body, me}) => {
    db.payments.push({id: nextId('payments'), userId: me.id, kind: 'in-app', request: body, createdAt: now()});
    return {message: 'Recorded', data: body};
});

// ---------------------------------------------------------------- HTTP plumbing

function readBody(req) {
    return new Promise((resolve, reject) => {
        if (/multipart\/form-data/.test(req.headers['content-type'] || '')) {
            const fields = {};
            const busboy = Busboy({headers: req.headers});
            busboy.on('field', (name, value) => { fields[name] = value; });
            busboy.on('file', (name, stream, info) => {
                const chunks = [];
                stream.on('data', chunk => chunks.push(chunk));
                stream.on('end', () => {
                    fields.file = {name: info.filename, mimeType: info.mimeType || 'application/octet-stream',
                        data: Buffer.concat(chunks)};
                });
            });
            busboy.on('close', () => resolve(fields));
            busboy.on('error', reject);
            req.pipe(busboy);
            return;
        }
        const chunks = [];
        req.on('data', chunk => chunks.push(chunk));
        req.on('end', () => {
            const raw = Buffer.concat(chunks).toString('utf8');
            try {
                resolve(raw ? JSON.parse(raw) : {});
            } catch (e) {
                reject(new HttpError(400, 'The body is not JSON'));
            }
        });
        req.on('error', reject);
    });
}

function send(res, status, body, type) {
    res.writeHead(status, {'Content-Type': type || 'application/json; charset=utf-8'});
    res.end(type ? body : JSON.stringify(body));
}

// A handler's result is the data, or {message, data} when it has its own message.
const envelope = result => (result && typeof result === 'object' && !Array.isArray(result) && 'data' in result
    && 'message' in result ? result : {message: 'OK', data: result});

function tokenOf(req, query) {
    const cookie = (req.headers.cookie || '').match(/(?:^|;\s*)access_token=([^;]+)/);
    const bearer = (req.headers.authorization || '').replace(/^Bearer\s+/i, '');
    return req.headers.authtoken || query.authToken || bearer || (cookie && cookie[1]);
}

async function handle(req, res) {
    const url = new URL(req.url, 'http://localhost');
    const q = Object.fromEntries(url.searchParams);
    const download = url.pathname.match(/^\/api\/download\/([0-9a-f]+)(-thumb)?$/);
    if (download && req.method === 'GET') {
        const u = db.uploads.find(x => x.hash === download[1]);
        if (!u) return send(res, 404, {message: 'No such file'});
        return send(res, 200, Buffer.from(u.data, 'base64'), u.meta.mimeType);
    }
    const candidates = rest.filter(r => r.regex.test(url.pathname));
    const r = candidates.find(x => x.method === req.method);
    if (!r) return send(res, candidates.length ? 405 : 404, {message: `No route for ${req.method} ${url.pathname}`});
    const params = {};
    const values = url.pathname.match(r.regex).slice(1);
    r.names.forEach((name, i) => { params[name] = decodeURIComponent(values[i]); });
    const token = tokenOf(req, q);
    const me = userOf(token);
    if (!r.open && !me) return send(res, 401, {message: 'Please sign in again'});
    const body = await readBody(req);
    send(res, 200, envelope(r.handler({q, params, body, me, token, base: `http://${req.headers.host}`})));
}

const server = http.createServer((req, res) => {
    handle(req, res).catch(e => {
        if (!(e instanceof HttpError)) console.error(e);
        send(res, e.status || 500, {message: e.status ? e.message : 'Server error'});
    });
});

// ---------------------------------------------------------------- socket (sails.io style)

const socketRoutes = [];
const on = (spec, handler) => {
    const [method, pattern] = spec.split(' ');
    socketRoutes.push({method, regex: new RegExp('^' + pattern.replace(/\{\w+\}/g, '([^/]+)') + '$'), handler});
};

function chatOf(chatId, me) {
    const chat = need(byId('chats', chatId), 'No such chat');
    if (!myUserChat(chat.id, me.id)) fail(403, 'You are not in this chat');
    return chat;
}

function chatAdmin(chatId, me) {
    const chat = chatOf(chatId, me);
    if (chat.type !== 'group' || myUserChat(chat.id, me.id).role.toUpperCase() !== 'ADMIN') fail(403, 'Only a group admin can do this');
    return chat;
}

function addChatMember(chat, userId, role) {
    need(byId('users', userId), 'No such user');
    let uc = myUserChat(chat.id, userId);
    if (!uc) {
        uc = {id: String(nextId('userchats')), chatId: chat.id, userId, role: role || 'USER'};
        db.userchats.push(uc);
        push(userId, 'memberGroupAdd', chatView(chat, userId));
    }
    return {id: uc.id, userId: uc.userId, role: uc.role};
}

on('post /api/chats/subscribe', ({me}) => {
    if (me.status !== 'online') setStatus(me, 'online');
    return {onlineUsers: Array.from(sockets.keys())};
});

on('get /api/chats/getAllChatContacts', ({q, me}) => myChats(me.id).map(c => chatView(c, me.id, num(q.messageLimit) || 15)));

on('get /api/chats/view/{chatId}', ({params, me}) => chatView(chatOf(params[0], me), me.id, 25));

on('get /api/messages/index', ({q, me}) => {
    const chat = chatOf(q.chatId, me);
    const all = chatMessages(chat.id, me.id);
    const end = Math.max(all.length - (num(q.skip) || 0), 0);
    return all.slice(Math.max(end - (num(q.limit) || 25), 0), end).map(messageView);
});

on('post /api/messages/add', ({data, me}) => {
    const chat = chatOf(String(data.chatId), me);
    const view = chatView(chat, me.id);
    if (!view.canSendMessage || view.blockedBy) fail(403, 'You cannot send messages in this chat');
    const fields = copy({}, data, ['type', 'messageBody', 'replyId', 'reply', 'metaData', 'localId']);
    if (!fields.messageBody && !fields.metaData) fail(400, 'The message is empty');
    return {Message: messageView(addMessage(me.id, chat.id, fields))};
});

on('delete /api/messages/delete/{id}', ({params, me}) => {
    const m = need(byId('messages', params[0]), 'No such message');
    if (m.userId !== me.id) fail(403, 'Not your message');
    remove('messages', x => x === m);
    push(chatMemberIds(m.chatId), 'messagedelete', {id: m.id, chatId: m.chatId});
    return {id: m.id, chatId: m.chatId};
});

on('post /api/chats/add', ({data, me}) => {
    const type = data.type === 'group' ? 'group' : 'individual';
    const userIds = Array.from(new Set((data.userchats || []).map(x => num(typeof x === 'object' ? x.userId : x))
        .filter(id => id && id !== me.id && byId('users', id))));
    if (!userIds.length) fail(400, 'Choose someone to chat with');
    if (type === 'individual') {
        const existing = individualChat(me.id, userIds[0]);
        if (existing) return {message: 'This chat already exists', data: Object.assign(chatView(existing, me.id), {isDuplicateChat: true})};
    }
    if (type === 'group' && !data.name) fail(400, 'The group needs a name');
    const chat = createChat(me.id, type, type === 'group' ? userIds : userIds.slice(0, 1), data.name);
    chatMemberIds(chat.id).filter(id => id !== me.id).forEach(id => push(id, 'chatcreate', chatView(chat, id)));
    return {message: 'Chat created', data: chatView(chat, me.id)};
});

on('post /api/chats/typing', ({data, me}) => {
    const chat = chatOf(String(data.chatId), me);
    push(chatMemberIds(chat.id).filter(id => id !== me.id), 'typingStatus',
        {typingStatus: !!data.typingStatus, chatId: chat.id, userId: me.id});
    return {};
});

on('post /api/chats/changeChatName', ({data, me}) => {
    const request = data.chat || {};
    const chat = chatOf(String(request.id), me);
    if (chat.type !== 'group' || !request.name) fail(400, 'Only a group chat has a name');
    chat.name = request.name;
    chat.updatedAt = now();
    return chatView(chat, me.id);
});

on('get /api/chats/deleteGroup/{chatId}', ({params, me}) => {
    const chat = chatAdmin(params[0], me);
    const members = chatMemberIds(chat.id);
    remove('messages', m => m.chatId === chat.id);
    remove('userchats', uc => uc.chatId === chat.id);
    remove('chats', c => c === chat);
    push(members, 'messengerGroupDeleted', {chatId: chat.id});
    return {chatId: chat.id};
});

// The id is a membership (UserChats); type "leave" is one's own.
on('delete /api/chats/removeUser/{userChatId}', ({params, q, me}) => {
    const uc = need(byId('userchats', params[0]), 'No such member');
    if (uc.userId !== me.id || q.type !== 'leave') chatAdmin(uc.chatId, me);
    remove('userchats', x => x === uc);
    push(uc.userId, 'memberGroupRemove', {chatId: uc.chatId});
    return {chatId: uc.chatId, userId: uc.userId};
});

on('post /api/chats/groupAddMember/{userId}', ({params, data, me}) => addChatMember(chatAdmin(String(data.chatId), me), num(params[0])));

on('post /api/chats/groupAddMemberBulk/{chatId}', ({params, data, me}) => {
    const chat = chatAdmin(params[0], me);
    return (data.members || []).map(m => addChatMember(chat, num(typeof m.userId === 'object' ? m.userId.id : m.userId), m.role));
});

on('post /api/chats/changeRole/{userChatId}', ({params, data, me}) => {
    const uc = need(byId('userchats', params[0]), 'No such member');
    chatAdmin(uc.chatId, me);
    uc.role = String(data.role).toUpperCase() === 'ADMIN' ? 'ADMIN' : 'USER';
    push(chatMemberIds(uc.chatId), 'roleGroupChange', {chatId: uc.chatId, role: uc.role, userId: uc.userId});
    return {id: uc.id, userId: uc.userId, role: uc.role};
});

on('post /api/chats/setChatSeen', ({data, me}) => {
    chatOf(String(data.chatId), me);
    myUserChat(String(data.chatId), me.id).seenAt = now();
    return {};
});

on('post /api/chats/updateUserStatus', ({data, me}) => {
    setStatus(me, data.status || 'online');
    return {status: me.status};
});

function attach(socket, user) {
    if (socket.userId === user.id) return;
    socket.userId = user.id;
    if (!sockets.has(user.id)) sockets.set(user.id, new Set());
    sockets.get(user.id).add(socket);
}

function onSocketRequest(socket, method, payload, ack) {
    const reply = typeof ack === 'function' ? ack : () => {};
    try {
        payload = typeof payload === 'string' ? JSON.parse(payload) : payload || {};
        const url = new URL(String(payload.url || '').trim(), 'http://localhost');
        const q = Object.fromEntries(url.searchParams);
        // A URL without a token speaks for the user this socket signed in as.
        const me = q.authToken !== undefined ? userOf(q.authToken) : socket.userId && byId('users', socket.userId);
        if (!me) fail(401, 'Please sign in again');
        attach(socket, me);
        const r = socketRoutes.find(x => x.method === method && x.regex.test(url.pathname));
        if (!r) fail(404, `No route for ${method} ${url.pathname}`);
        const params = url.pathname.match(r.regex).slice(1).map(decodeURIComponent);
        const data = typeof payload.data === 'object' && payload.data ? payload.data : {};
        reply({statusCode: 200, body: envelope(r.handler({q, params, data, me, socket})), headers: {}});
    } catch (e) {
        if (!(e instanceof HttpError)) console.error(e);
        const message = e.status ? e.message : 'Server error';
        // The chat-creation screen reads the error as an object; the others as a string.
        const chatAdd = /\/api\/chats\/add\b/.test(String(payload && payload.url));
        reply({statusCode: e.status || 500, message: chatAdd ? {message} : message, body: {message}, headers: {}});
    }
}

const io = socketIo(server, {serveClient: false});
io.on('connection', socket => {
    const user = userOf(socket.handshake.query.authToken);
    if (user) attach(socket, user);
    ['get', 'post', 'delete', 'put'].forEach(method => socket.on(method, (payload, ack) => onSocketRequest(socket, method, payload, ack)));
    socket.on('disconnect', () => {
        const set = sockets.get(socket.userId);
        if (!set) return;
        set.delete(socket);
        if (!set.size) {
            sockets.delete(socket.userId);
            const u = byId('users', socket.userId);
            if (u) setStatus(u, 'offline');
        }
    });
});

server.listen(PORT, '127.0.0.1', () => console.log(`PandaSocial stand-in backend on http://127.0.0.1:${server.address().port}`));

// io.close closes the sockets and the HTTP server; idle keep-alive connections are dropped too.
function stop() {
    io.close(() => process.exit(0));
    server.closeAllConnections();
    setTimeout(() => process.exit(0), 2000).unref();
}
process.on('SIGTERM', stop);
process.on('SIGINT', stop);
