-- Bundled tour database (toursql.sqlite), built by build/android-prepare.sh:
--   sqlite3 target/merged-assets/calvaza-ui/toursql.sqlite < src/main/sql/toursql.sql
-- Tables and views are the ones the SQL of the app reads (SqlQueryFactory, ToursqlNodeRepository,
-- ToursqlAssetRepository, ToursqlAspectRepository, DbReadableTourRepository, ToursqlPoiRepository,
-- ToursqlAvailableLocalesProvider, FirebaseSqlRepository) and the columns of the cursor converters.
-- Sample content: one inventory, two tours (a city walk and a park walk, the park walk sold in app,
-- tagged accessible and qrcode for the rules' tour configuration; its fountain tagged alert)
-- in two languages (fr_FR, en_GB), three POIs per tour version, a person, relations, geodata on the
-- online map (and, for the park walk, on its MBTiles map map-park), one beacon, one live translate show.

BEGIN TRANSACTION;

-- Nodes: inventory (WzNodeInventory), tours (WzNodeScenario), POIs and persons (WzNode).
-- The dc_ columns hold the Dublin Core record, the rte_ columns an optional rich-text override.
CREATE TABLE NODE (
    pid TEXT PRIMARY KEY NOT NULL,
    type TEXT NOT NULL,
    dc_title TEXT,
    dc_subject TEXT,
    dc_description TEXT,
    dc_type TEXT,
    dc_format TEXT,
    dc_date TEXT,
    dc_language TEXT,
    rte_title TEXT,
    rte_subject TEXT,
    rte_desc TEXT,
    aspects TEXT,
    tags TEXT
);

-- Assets (WzAsset*): one row per asset, its files in ASSET_FILE.
CREATE TABLE ASSET (
    pid TEXT PRIMARY KEY NOT NULL,
    type TEXT NOT NULL,
    dc_title TEXT,
    dc_subject TEXT,
    dc_description TEXT,
    dc_language TEXT,
    usage TEXT
);

-- Files of an asset: "original" plus optional transformations (thumbnail, default...).
-- path is relative to the content server's urlbase and to the local inventory asset folder.
CREATE TABLE ASSET_FILE (
    pid TEXT NOT NULL REFERENCES ASSET(pid),
    transformation TEXT NOT NULL,
    path TEXT NOT NULL,
    md5 TEXT NOT NULL,
    mimeType TEXT NOT NULL,
    size INTEGER NOT NULL,
    uri TEXT,
    metadata TEXT
);

-- Dublin Core records of nodes and assets (filled from NODE and ASSET below).
CREATE TABLE DUBLIN_CORE (
    pid TEXT PRIMARY KEY NOT NULL,
    title TEXT,
    subject TEXT,
    description TEXT,
    type TEXT,
    format TEXT,
    date TEXT,
    language TEXT
);

-- "pid_src relation_name pid_dest": tour hasNode poi, poi isPartOf tour, node hasAsset asset
-- (usage tells what the asset is for), poi hasRelatedContent poi, poi authoredBy person.
CREATE TABLE RELATION (
    pid_src TEXT NOT NULL,
    relation_name TEXT NOT NULL,
    pid_dest TEXT NOT NULL,
    usage TEXT,
    rank INTEGER NOT NULL DEFAULT 0
);

-- Keypad / QR code numbers of the POIs.
CREATE TABLE IDENTIFIER (
    pid TEXT NOT NULL,
    identifier TEXT NOT NULL
);

-- Tours sold in app: the store product id.
CREATE TABLE IN_APP (
    pid TEXT PRIMARY KEY NOT NULL,
    google TEXT
);

-- Beacons near a POI: identifier is major then minor (DefaultBeaconOperator), distance in metres.
CREATE TABLE BEACON (
    pid TEXT NOT NULL,
    identifier TEXT,
    distance REAL NOT NULL DEFAULT 0
);

-- Location of a node on a map: map 'gmap' is the online map, another value an MBTiles asset pid.
-- isMain marks the position of the node; radius > 0 also makes it an area.
CREATE TABLE GEODATA (
    pid TEXT NOT NULL,
    map TEXT NOT NULL,
    isMain INTEGER NOT NULL DEFAULT 1,
    latitude REAL NOT NULL,
    longitude REAL NOT NULL,
    radius REAL NOT NULL DEFAULT 0
);

-- Aspects (one table per aspect, keyed by node pid).
CREATE TABLE ARTWORK (
    pid TEXT PRIMARY KEY NOT NULL,
    title TEXT, type TEXT, date_creation TEXT, domain TEXT, subdomain TEXT, dimensions TEXT,
    inventory_reference TEXT, acquisition TEXT, bibliography TEXT, graphic_description TEXT,
    historic_description TEXT, society_description TEXT, usage_description TEXT
);

CREATE TABLE PERSON (
    pid TEXT PRIMARY KEY NOT NULL,
    familyname TEXT, givenname TEXT, nationality TEXT, gender TEXT, function TEXT,
    dateOfBirth TEXT, placeOfBirth TEXT, dateOfDeath TEXT, placeOfDeath TEXT, biography TEXT
);

CREATE TABLE TIME_INFORMATIONS (
    pid TEXT PRIMARY KEY NOT NULL,
    duration_text TEXT, duration_unit TEXT
);

CREATE TABLE TEXT (
    pid TEXT PRIMARY KEY NOT NULL,
    title TEXT, pitch TEXT, date TEXT, genre TEXT, collection TEXT, description TEXT, theme TEXT,
    isbn TEXT, website TEXT
);

-- Sound played around a POI; 1 sets each of the three flags.
CREATE TABLE SOUNDLOCALISATION (
    pid TEXT PRIMARY KEY NOT NULL,
    loop INTEGER, infinite INTEGER, stop_sound_on_exit INTEGER, repetition_count INTEGER,
    min REAL, max REAL
);

-- Live translated show attached to a POI.
CREATE TABLE LIVE_TRANSLATE (
    pid TEXT PRIMARY KEY NOT NULL,
    control_address TEXT, control_port INTEGER, show_id TEXT, track_number INTEGER,
    pattern_audiofile TEXT
);

-- ---------------------------------------------------------------------------------------------
-- Views
-- ---------------------------------------------------------------------------------------------

CREATE VIEW VIEW_TOUR_ID AS
    SELECT n.pid AS node_pid, n.dc_language AS language
    FROM NODE n WHERE n.type = 'WzNodeScenario';

CREATE VIEW VIEW_TOUR AS
    SELECT n.pid AS pid,
        (CASE WHEN n.rte_title IS NULL OR n.rte_title = '' THEN n.dc_title ELSE n.rte_title END) AS title,
        (CASE WHEN n.rte_subject IS NULL OR n.rte_subject = '' THEN n.dc_subject ELSE n.rte_subject END) AS subject,
        (CASE WHEN n.rte_desc IS NULL OR n.rte_desc = '' THEN n.dc_description ELSE n.rte_desc END) AS description,
        n.dc_format AS dc_format, n.dc_type AS dc_type, n.dc_language AS language,
        n.tags AS tags, n.aspects AS aspects
    FROM NODE n WHERE n.type = 'WzNodeScenario';

-- Every POI; hasParent is 1 when the POI is part of another POI.
CREATE VIEW VIEW_POI AS
    SELECT n.pid AS pid,
        (CASE WHEN EXISTS (SELECT 1 FROM RELATION r JOIN NODE p ON p.pid = r.pid_dest
            WHERE r.pid_src = n.pid AND r.relation_name = 'isPartOf' AND p.type = 'WzNode')
            THEN 1 ELSE 0 END) AS hasParent,
        (CASE WHEN n.rte_title IS NULL OR n.rte_title = '' THEN n.dc_title ELSE n.rte_title END) AS title,
        (CASE WHEN n.rte_subject IS NULL OR n.rte_subject = '' THEN n.dc_subject ELSE n.rte_subject END) AS subject,
        (CASE WHEN n.rte_desc IS NULL OR n.rte_desc = '' THEN n.dc_description ELSE n.rte_desc END) AS description,
        n.dc_language AS language, n.tags AS tags, n.aspects AS aspects
    FROM NODE n WHERE n.type = 'WzNode';

-- POIs of each tour, in tour order.
CREATE VIEW VIEW_TOUR_POI AS
    SELECT r.pid_dest AS tour_pid, p.*
    FROM RELATION r JOIN VIEW_POI p ON p.pid = r.pid_src
    JOIN NODE t ON t.pid = r.pid_dest AND t.type = 'WzNodeScenario'
    WHERE r.relation_name = 'isPartOf'
    ORDER BY r.pid_dest, r.rank;

-- POIs that are part of another POI.
CREATE VIEW VIEW_SUB_POI AS
    SELECT r.pid_dest AS parent_pid, p.*
    FROM RELATION r JOIN VIEW_POI p ON p.pid = r.pid_src
    JOIN NODE parent ON parent.pid = r.pid_dest AND parent.type = 'WzNode'
    WHERE r.relation_name = 'isPartOf'
    ORDER BY r.pid_dest, r.rank;

-- Relations between nodes seen from PARENT_PID; is_subject is 1 when node_pid is the subject
-- (pid_src) of the relation.
CREATE VIEW VIEW_RELATIONS AS
    SELECT r.pid_src AS PARENT_PID, 0 AS is_subject, r.relation_name AS name, r.pid_dest AS node_pid,
        n.type AS type, n.aspects AS aspects, n.dc_language AS LANGUAGE, r.rank AS rank
    FROM RELATION r JOIN NODE n ON n.pid = r.pid_dest
    UNION ALL
    SELECT r.pid_dest AS PARENT_PID, 1 AS is_subject, r.relation_name AS name, r.pid_src AS node_pid,
        n.type AS type, n.aspects AS aspects, n.dc_language AS LANGUAGE, r.rank AS rank
    FROM RELATION r JOIN NODE n ON n.pid = r.pid_src;

CREATE VIEW VIEW_ASSET AS
    SELECT a.pid AS pid, a.dc_title AS title, a.dc_subject AS subject, a.dc_description AS description,
        a.dc_language AS language, a.usage AS usage, a.type AS type
    FROM ASSET a;

-- One row per file of each asset.
CREATE VIEW VIEW_TRANSFORMED_ASSET AS
    SELECT a.pid AS pid, a.title AS title, a.subject AS subject, a.description AS description,
        a.language AS language, a.usage AS usage,
        f.transformation AS transformation, f.path AS path, f.md5 AS md5, f.mimeType AS mimeType,
        f.size AS size, f.uri AS uri, f.metadata AS metadata
    FROM VIEW_ASSET a JOIN ASSET_FILE f ON f.pid = a.pid;

-- Files of the assets related to a node; usage is the usage of the relation.
CREATE VIEW VIEW_RELATED_TRANSFORMED_ASSET AS
    SELECT r.pid_src AS related_pid, r.rank AS rank,
        ta.pid AS pid, ta.title AS title, ta.subject AS subject, ta.description AS description,
        ta.language AS language, COALESCE(r.usage, ta.usage) AS usage,
        ta.transformation AS transformation, ta.path AS path, ta.md5 AS md5, ta.mimeType AS mimeType,
        ta.size AS size, ta.uri AS uri, ta.metadata AS metadata
    FROM RELATION r JOIN VIEW_TRANSFORMED_ASSET ta ON ta.pid = r.pid_dest
    WHERE r.relation_name = 'hasAsset'
    ORDER BY r.pid_src, r.rank;

-- Positions on the online map.
CREATE VIEW VIEW_GEODATA AS
    SELECT g.pid AS pid, g.map AS map, g.isMain AS isMain, g.latitude AS latitude,
        g.longitude AS longitude, g.radius AS radius
    FROM GEODATA g WHERE g.map = 'gmap';

-- Positions on MBTiles maps (map is the pid of the map asset).
CREATE VIEW VIEW_TRANSFORMED_GEODATA AS
    SELECT g.pid AS pid, g.map AS map, g.isMain AS isMain, g.latitude AS latitude,
        g.longitude AS longitude, g.radius AS radius
    FROM GEODATA g JOIN ASSET a ON a.pid = g.map;

-- ---------------------------------------------------------------------------------------------
-- Sample content
-- ---------------------------------------------------------------------------------------------

INSERT INTO NODE VALUES ('inv-calvaza', 'WzNodeInventory', 'Calvaza sample guide', 'Sample content', 'Two walks in two languages.', 'inventory', 'application/inventory', '2019-10-01', NULL, NULL, NULL, NULL, NULL, NULL);
INSERT INTO NODE VALUES ('tour-city-fr', 'WzNodeScenario', 'Balade en ville', 'Le vieux centre', '<p>Trois étapes autour de la place du marché.</p>', 'tour', 'tour/guided/walk', '2019-10-01', 'fr_FR', NULL, NULL, NULL, NULL, 'city,walk');
INSERT INTO NODE VALUES ('tour-city-en', 'WzNodeScenario', 'City walk', 'The old centre', '<p>Three stops around the market square.</p>', 'tour', 'tour/guided/walk', '2019-10-01', 'en_GB', NULL, NULL, NULL, NULL, 'city,walk');
INSERT INTO NODE VALUES ('tour-park-fr', 'WzNodeScenario', 'Le parc', 'Jardins et serres', '<p>Une promenade dans le parc, de la grille à la serre.</p><p>Le parcours est de plain-pied et accessible en fauteuil.</p><p>Chaque étape porte un QR code à scanner.</p><p>Comptez trois quarts d''heure.</p>', 'tour', 'tour/guided/walk', '2019-10-01', 'fr_FR', NULL, NULL, NULL, NULL, 'park,walk,accessible,qrcode');
INSERT INTO NODE VALUES ('tour-park-en', 'WzNodeScenario', 'The park', 'Gardens and greenhouse', '<p>A stroll through the park, from the gate to the greenhouse.</p><p>The path is level and wheelchair accessible.</p><p>Each stop has a QR code to scan.</p><p>Allow three quarters of an hour.</p>', 'tour', 'tour/guided/walk', '2019-10-01', 'en_GB', NULL, NULL, NULL, NULL, 'park,walk,accessible,qrcode');
INSERT INTO NODE VALUES ('poi-city-1-fr', 'WzNode', 'Hôtel de ville', 'Place du marché', '<p>L''hôtel de ville, construit au XVIIe siècle.</p>', 'poi', 'poi/stop', NULL, 'fr_FR', NULL, NULL, NULL, 'ARTWORK', 'building');
INSERT INTO NODE VALUES ('poi-city-1-en', 'WzNode', 'Town hall', 'Market square', '<p>The town hall, built in the 17th century.</p>', 'poi', 'poi/stop', NULL, 'en_GB', NULL, NULL, NULL, 'ARTWORK', 'building');
INSERT INTO NODE VALUES ('poi-city-2-fr', 'WzNode', 'Le marché couvert', 'Halles', '<p>Le marché couvert et ses étals.</p>', 'poi', 'poi/stop', NULL, 'fr_FR', NULL, NULL, NULL, 'TEXT', 'market');
INSERT INTO NODE VALUES ('poi-city-2-en', 'WzNode', 'Covered market', 'Market hall', '<p>The covered market and its stalls.</p>', 'poi', 'poi/stop', NULL, 'en_GB', NULL, NULL, NULL, 'TEXT', 'market');
INSERT INTO NODE VALUES ('poi-city-3-fr', 'WzNode', 'La cathédrale', 'Parvis', '<p>La cathédrale et son parvis.</p>', 'poi', 'poi/stop', NULL, 'fr_FR', NULL, NULL, NULL, 'ARTWORK', 'building');
INSERT INTO NODE VALUES ('poi-city-3-en', 'WzNode', 'Cathedral', 'Forecourt', '<p>The cathedral and its forecourt.</p>', 'poi', 'poi/stop', NULL, 'en_GB', NULL, NULL, NULL, 'ARTWORK', 'building');
INSERT INTO NODE VALUES ('poi-park-1-fr', 'WzNode', 'La grille', 'Entrée du parc', '<p>La grille d''entrée en fer forgé.</p><p>Elle fut forgée en 1870 par les ateliers de la ville.</p><p>Ses deux vantaux portent les armes de la ville.</p><p>Elle est fermée chaque soir au coucher du soleil.</p>', 'poi', 'poi/stop', NULL, 'fr_FR', NULL, NULL, NULL, NULL, 'garden');
INSERT INTO NODE VALUES ('poi-park-1-en', 'WzNode', 'The gate', 'Park entrance', '<p>The wrought iron entrance gate.</p><p>It was forged in 1870 by the town''s workshops.</p><p>Its two leaves bear the town''s arms.</p><p>It is locked every evening at sunset.</p>', 'poi', 'poi/stop', NULL, 'en_GB', NULL, NULL, NULL, NULL, 'garden');
INSERT INTO NODE VALUES ('poi-park-2-fr', 'WzNode', 'La fontaine', 'Bassin central', '<p>La fontaine du bassin central.</p>', 'poi', 'poi/stop', NULL, 'fr_FR', NULL, NULL, NULL, 'ARTWORK', 'garden,alert');
INSERT INTO NODE VALUES ('poi-park-2-en', 'WzNode', 'The fountain', 'Central pond', '<p>The fountain of the central pond.</p>', 'poi', 'poi/stop', NULL, 'en_GB', NULL, NULL, NULL, 'ARTWORK', 'garden,alert');
INSERT INTO NODE VALUES ('poi-park-3-fr', 'WzNode', 'La serre', 'Plantes tropicales', '<p>La grande serre et ses plantes tropicales.</p>', 'poi', 'poi/stop', NULL, 'fr_FR', NULL, NULL, NULL, NULL, 'garden');
INSERT INTO NODE VALUES ('poi-park-3-en', 'WzNode', 'The greenhouse', 'Tropical plants', '<p>The great greenhouse and its tropical plants.</p>', 'poi', 'poi/stop', NULL, 'en_GB', NULL, NULL, NULL, NULL, 'garden');
INSERT INTO NODE VALUES ('person-architect', 'WzNode', 'Jeanne Martin', 'Architect', '<p>Architect of the town hall.</p>', 'person', 'person', NULL, NULL, NULL, NULL, NULL, 'PERSON', NULL);

INSERT INTO ASSET VALUES ('img-tour-city', 'WzAssetImage', 'City walk', NULL, NULL, NULL, 'image/main');
INSERT INTO ASSET VALUES ('img-tour-park', 'WzAssetImage', 'The park', NULL, NULL, NULL, 'image/main');
INSERT INTO ASSET VALUES ('img-city-1', 'WzAssetImage', 'Town hall', NULL, NULL, NULL, 'image/main');
INSERT INTO ASSET VALUES ('img-city-2', 'WzAssetImage', 'Covered market', NULL, NULL, NULL, 'image/main');
INSERT INTO ASSET VALUES ('img-city-3', 'WzAssetImage', 'Cathedral', NULL, NULL, NULL, 'image/main');
INSERT INTO ASSET VALUES ('img-park-1', 'WzAssetImage', 'The gate', NULL, NULL, NULL, 'image/main');
INSERT INTO ASSET VALUES ('img-park-2', 'WzAssetImage', 'The fountain', NULL, NULL, NULL, 'image/main');
INSERT INTO ASSET VALUES ('img-park-3', 'WzAssetImage', 'The greenhouse', NULL, NULL, NULL, 'image/main');
INSERT INTO ASSET VALUES ('audio-city-welcome', 'WzAssetAudio', 'Bienvenue', NULL, NULL, 'fr_FR', 'audio/main');
INSERT INTO ASSET VALUES ('html-city-1', 'WzAssetHtml', 'La salle du conseil', NULL, NULL, 'fr_FR', 'html/main');
INSERT INTO ASSET VALUES ('zip-city-1', 'WzAssetZip', 'Jeu de l''hôtel de ville', NULL, NULL, 'fr_FR', 'zip/main');
INSERT INTO ASSET VALUES ('video-park-3', 'WzAssetVideo', 'The greenhouse in spring', NULL, NULL, NULL, 'video/main');
INSERT INTO ASSET VALUES ('map-park', 'WzAssetMap', 'Park map', NULL, NULL, NULL, 'map/main');
INSERT INTO ASSET_FILE VALUES ('img-tour-city', 'original', 'tours/city/cover.png', 'daa2b87fb5989352d32e6ac01b36f91f', 'image/png', 542, NULL, NULL);
INSERT INTO ASSET_FILE VALUES ('img-tour-city', 'thumbnail', 'tours/city/cover-thumb.png', '2f33faa0f9a14675eee7732c6b8e91d8', 'image/png', 368, NULL, NULL);
INSERT INTO ASSET_FILE VALUES ('img-tour-park', 'original', 'tours/park/cover.png', 'ff60f028318fd394578074487ed80449', 'image/png', 541, NULL, NULL);
INSERT INTO ASSET_FILE VALUES ('img-tour-park', 'thumbnail', 'tours/park/cover-thumb.png', '0e89127e3a6aed0a720d951e72d81951', 'image/png', 367, NULL, NULL);
INSERT INTO ASSET_FILE VALUES ('img-city-1', 'original', 'tours/city/town-hall.png', '168fc029c0f5e7e2684e2034852ee574', 'image/png', 586, NULL, NULL);
INSERT INTO ASSET_FILE VALUES ('img-city-1', 'thumbnail', 'tours/city/town-hall-thumb.png', '36c84652876b3011cd5a36f9e0d064c0', 'image/png', 367, NULL, NULL);
INSERT INTO ASSET_FILE VALUES ('img-city-2', 'original', 'tours/city/market.png', '943c2e78b7218607895f35e7c4c6b10f', 'image/png', 586, NULL, NULL);
INSERT INTO ASSET_FILE VALUES ('img-city-2', 'thumbnail', 'tours/city/market-thumb.png', '94180dc3786ed4990d669b9cc22d4ef3', 'image/png', 367, NULL, NULL);
INSERT INTO ASSET_FILE VALUES ('img-city-3', 'original', 'tours/city/cathedral.png', '627349a8f7960380f3acf7e66555cce7', 'image/png', 585, NULL, NULL);
INSERT INTO ASSET_FILE VALUES ('img-city-3', 'thumbnail', 'tours/city/cathedral-thumb.png', 'df441f2cce309f7fd82b330e233041e2', 'image/png', 366, NULL, NULL);
INSERT INTO ASSET_FILE VALUES ('img-park-1', 'original', 'tours/park/gate.png', '50ab3e637cf4a929a33a4f0e2bbb470e', 'image/png', 585, NULL, NULL);
INSERT INTO ASSET_FILE VALUES ('img-park-1', 'thumbnail', 'tours/park/gate-thumb.png', '1b62d9566cd18703a9e9c6e6600bf005', 'image/png', 366, NULL, NULL);
INSERT INTO ASSET_FILE VALUES ('img-park-2', 'original', 'tours/park/fountain.png', 'a2750250b7c18926827cc31fc5b5e9ed', 'image/png', 586, NULL, NULL);
INSERT INTO ASSET_FILE VALUES ('img-park-2', 'thumbnail', 'tours/park/fountain-thumb.png', 'd2aec7228a9f4a43906d5d627677e295', 'image/png', 367, NULL, NULL);
INSERT INTO ASSET_FILE VALUES ('img-park-3', 'original', 'tours/park/greenhouse.png', '8016fbd97ae10281e0e040df8ba7877a', 'image/png', 586, NULL, NULL);
INSERT INTO ASSET_FILE VALUES ('img-park-3', 'thumbnail', 'tours/park/greenhouse-thumb.png', '35099b806950f1c07473b44012df2baa', 'image/png', 367, NULL, NULL);
INSERT INTO ASSET_FILE VALUES ('audio-city-welcome', 'original', 'tours/city/welcome.wav', '66603ff5baa2bcdbab661b7d01db4fc1', 'audio/wav', 8044, NULL, NULL);
INSERT INTO ASSET_FILE VALUES ('html-city-1', 'original', 'tours/city/town-hall.html', '854a1376de8e1bf5fefca705f208db23', 'text/html', 179, NULL, NULL);
INSERT INTO ASSET_FILE VALUES ('zip-city-1', 'original', 'tours/city/town-hall-game.zip', '496e3178941f64306e39faefe20ac3cc', 'application/zip', 259, NULL, NULL);
INSERT INTO ASSET_FILE VALUES ('video-park-3', 'original', 'tours/park/greenhouse.mp4', '397827b36625e615979e9648aad4de1b', 'video/mp4', 36, NULL, NULL);
INSERT INTO ASSET_FILE VALUES ('map-park', 'original', 'tours/park/map.mbtiles', '189b8e9903ccc4279ea2e5f0ac4740d6', 'application/x-sqlite3', 16384, NULL, NULL);

INSERT INTO DUBLIN_CORE SELECT pid, dc_title, dc_subject, dc_description, dc_type, dc_format, dc_date, dc_language FROM NODE;
INSERT INTO DUBLIN_CORE SELECT pid, dc_title, dc_subject, dc_description, type, NULL, NULL, dc_language FROM ASSET;

INSERT INTO RELATION VALUES ('inv-calvaza', 'hasNode', 'tour-city-fr', NULL, 0);
INSERT INTO RELATION VALUES ('tour-city-fr', 'isPartOf', 'inv-calvaza', NULL, 0);
INSERT INTO RELATION VALUES ('tour-city-fr', 'hasAsset', 'img-tour-city', 'image/main', 0);
INSERT INTO RELATION VALUES ('inv-calvaza', 'hasNode', 'tour-city-en', NULL, 1);
INSERT INTO RELATION VALUES ('tour-city-en', 'isPartOf', 'inv-calvaza', NULL, 1);
INSERT INTO RELATION VALUES ('tour-city-en', 'hasAsset', 'img-tour-city', 'image/main', 0);
INSERT INTO RELATION VALUES ('inv-calvaza', 'hasNode', 'tour-park-fr', NULL, 2);
INSERT INTO RELATION VALUES ('tour-park-fr', 'isPartOf', 'inv-calvaza', NULL, 2);
INSERT INTO RELATION VALUES ('tour-park-fr', 'hasAsset', 'img-tour-park', 'image/main', 0);
INSERT INTO RELATION VALUES ('inv-calvaza', 'hasNode', 'tour-park-en', NULL, 3);
INSERT INTO RELATION VALUES ('tour-park-en', 'isPartOf', 'inv-calvaza', NULL, 3);
INSERT INTO RELATION VALUES ('tour-park-en', 'hasAsset', 'img-tour-park', 'image/main', 0);
INSERT INTO RELATION VALUES ('tour-city-fr', 'hasAsset', 'audio-city-welcome', 'audio/main', 1);
INSERT INTO RELATION VALUES ('tour-city-fr', 'hasNode', 'poi-city-1-fr', NULL, 1);
INSERT INTO RELATION VALUES ('poi-city-1-fr', 'isPartOf', 'tour-city-fr', NULL, 1);
INSERT INTO RELATION VALUES ('poi-city-1-fr', 'hasAsset', 'img-city-1', 'image/main', 0);
INSERT INTO RELATION VALUES ('tour-city-en', 'hasNode', 'poi-city-1-en', NULL, 1);
INSERT INTO RELATION VALUES ('poi-city-1-en', 'isPartOf', 'tour-city-en', NULL, 1);
INSERT INTO RELATION VALUES ('poi-city-1-en', 'hasAsset', 'img-city-1', 'image/main', 0);
INSERT INTO RELATION VALUES ('tour-city-fr', 'hasNode', 'poi-city-2-fr', NULL, 2);
INSERT INTO RELATION VALUES ('poi-city-2-fr', 'isPartOf', 'tour-city-fr', NULL, 2);
INSERT INTO RELATION VALUES ('poi-city-2-fr', 'hasAsset', 'img-city-2', 'image/main', 0);
INSERT INTO RELATION VALUES ('tour-city-en', 'hasNode', 'poi-city-2-en', NULL, 2);
INSERT INTO RELATION VALUES ('poi-city-2-en', 'isPartOf', 'tour-city-en', NULL, 2);
INSERT INTO RELATION VALUES ('poi-city-2-en', 'hasAsset', 'img-city-2', 'image/main', 0);
INSERT INTO RELATION VALUES ('tour-city-fr', 'hasNode', 'poi-city-3-fr', NULL, 3);
INSERT INTO RELATION VALUES ('poi-city-3-fr', 'isPartOf', 'tour-city-fr', NULL, 3);
INSERT INTO RELATION VALUES ('poi-city-3-fr', 'hasAsset', 'img-city-3', 'image/main', 0);
INSERT INTO RELATION VALUES ('tour-city-en', 'hasNode', 'poi-city-3-en', NULL, 3);
INSERT INTO RELATION VALUES ('poi-city-3-en', 'isPartOf', 'tour-city-en', NULL, 3);
INSERT INTO RELATION VALUES ('poi-city-3-en', 'hasAsset', 'img-city-3', 'image/main', 0);
INSERT INTO RELATION VALUES ('tour-park-fr', 'hasNode', 'poi-park-1-fr', NULL, 1);
INSERT INTO RELATION VALUES ('poi-park-1-fr', 'isPartOf', 'tour-park-fr', NULL, 1);
INSERT INTO RELATION VALUES ('poi-park-1-fr', 'hasAsset', 'img-park-1', 'image/main', 0);
INSERT INTO RELATION VALUES ('tour-park-en', 'hasNode', 'poi-park-1-en', NULL, 1);
INSERT INTO RELATION VALUES ('poi-park-1-en', 'isPartOf', 'tour-park-en', NULL, 1);
INSERT INTO RELATION VALUES ('poi-park-1-en', 'hasAsset', 'img-park-1', 'image/main', 0);
INSERT INTO RELATION VALUES ('tour-park-fr', 'hasNode', 'poi-park-2-fr', NULL, 2);
INSERT INTO RELATION VALUES ('poi-park-2-fr', 'isPartOf', 'tour-park-fr', NULL, 2);
INSERT INTO RELATION VALUES ('poi-park-2-fr', 'hasAsset', 'img-park-2', 'image/main', 0);
INSERT INTO RELATION VALUES ('tour-park-en', 'hasNode', 'poi-park-2-en', NULL, 2);
INSERT INTO RELATION VALUES ('poi-park-2-en', 'isPartOf', 'tour-park-en', NULL, 2);
INSERT INTO RELATION VALUES ('poi-park-2-en', 'hasAsset', 'img-park-2', 'image/main', 0);
INSERT INTO RELATION VALUES ('tour-park-fr', 'hasNode', 'poi-park-3-fr', NULL, 3);
INSERT INTO RELATION VALUES ('poi-park-3-fr', 'isPartOf', 'tour-park-fr', NULL, 3);
INSERT INTO RELATION VALUES ('poi-park-3-fr', 'hasAsset', 'img-park-3', 'image/main', 0);
INSERT INTO RELATION VALUES ('tour-park-en', 'hasNode', 'poi-park-3-en', NULL, 3);
INSERT INTO RELATION VALUES ('poi-park-3-en', 'isPartOf', 'tour-park-en', NULL, 3);
INSERT INTO RELATION VALUES ('poi-park-3-en', 'hasAsset', 'img-park-3', 'image/main', 0);
INSERT INTO RELATION VALUES ('poi-city-1-fr', 'hasRelatedContent', 'poi-city-3-fr', NULL, 0);
INSERT INTO RELATION VALUES ('poi-city-1-fr', 'authoredBy', 'person-architect', NULL, 1);
INSERT INTO RELATION VALUES ('poi-city-1-en', 'hasRelatedContent', 'poi-city-3-en', NULL, 0);
INSERT INTO RELATION VALUES ('poi-city-1-en', 'authoredBy', 'person-architect', NULL, 1);
INSERT INTO RELATION VALUES ('poi-city-1-fr', 'hasAsset', 'audio-city-welcome', 'audio/main', 1);
INSERT INTO RELATION VALUES ('poi-city-1-fr', 'hasAsset', 'html-city-1', 'html/main', 2);
INSERT INTO RELATION VALUES ('poi-city-1-fr', 'hasAsset', 'zip-city-1', 'zip/main', 3);
INSERT INTO RELATION VALUES ('poi-park-3-fr', 'hasAsset', 'video-park-3', 'video/main', 1);
INSERT INTO RELATION VALUES ('poi-park-3-en', 'hasAsset', 'video-park-3', 'video/main', 1);

INSERT INTO IDENTIFIER VALUES ('poi-city-1-fr', '101');
INSERT INTO IDENTIFIER VALUES ('poi-city-1-en', '101');
INSERT INTO IDENTIFIER VALUES ('poi-city-2-fr', '102');
INSERT INTO IDENTIFIER VALUES ('poi-city-2-en', '102');
INSERT INTO IDENTIFIER VALUES ('poi-city-3-fr', '103');
INSERT INTO IDENTIFIER VALUES ('poi-city-3-en', '103');
INSERT INTO IDENTIFIER VALUES ('poi-park-1-fr', '201');
INSERT INTO IDENTIFIER VALUES ('poi-park-1-en', '201');
INSERT INTO IDENTIFIER VALUES ('poi-park-2-fr', '202');
INSERT INTO IDENTIFIER VALUES ('poi-park-2-en', '202');
INSERT INTO IDENTIFIER VALUES ('poi-park-3-fr', '203');
INSERT INTO IDENTIFIER VALUES ('poi-park-3-en', '203');
INSERT INTO IN_APP VALUES ('tour-park-fr', 'io.calvaza.app.tour.park');
INSERT INTO IN_APP VALUES ('tour-park-en', 'io.calvaza.app.tour.park');
INSERT INTO BEACON VALUES ('poi-city-2-fr', '1001', 3.0);
INSERT INTO BEACON VALUES ('poi-city-2-en', '1001', 3.0);

INSERT INTO GEODATA VALUES ('poi-city-1-fr', 'gmap', 1, 48.8566, 2.3522, 30.0);
INSERT INTO GEODATA VALUES ('poi-city-1-en', 'gmap', 1, 48.8566, 2.3522, 30.0);
INSERT INTO GEODATA VALUES ('poi-city-2-fr', 'gmap', 1, 48.8572, 2.3531, 30.0);
INSERT INTO GEODATA VALUES ('poi-city-2-en', 'gmap', 1, 48.8572, 2.3531, 30.0);
INSERT INTO GEODATA VALUES ('poi-city-3-fr', 'gmap', 1, 48.8553, 2.3499, 30.0);
INSERT INTO GEODATA VALUES ('poi-city-3-en', 'gmap', 1, 48.8553, 2.3499, 30.0);
INSERT INTO GEODATA VALUES ('poi-park-1-fr', 'gmap', 1, 48.8611, 2.3364, 30.0);
INSERT INTO GEODATA VALUES ('poi-park-1-en', 'gmap', 1, 48.8611, 2.3364, 30.0);
INSERT INTO GEODATA VALUES ('poi-park-2-fr', 'gmap', 1, 48.8618, 2.3379, 30.0);
INSERT INTO GEODATA VALUES ('poi-park-2-en', 'gmap', 1, 48.8618, 2.3379, 30.0);
INSERT INTO GEODATA VALUES ('poi-park-3-fr', 'gmap', 1, 48.8625, 2.3392, 30.0);
INSERT INTO GEODATA VALUES ('poi-park-3-en', 'gmap', 1, 48.8625, 2.3392, 30.0);
INSERT INTO GEODATA VALUES ('poi-park-1-fr', 'map-park', 1, 48.8611, 2.3364, 0);
INSERT INTO GEODATA VALUES ('poi-park-1-en', 'map-park', 1, 48.8611, 2.3364, 0);
INSERT INTO GEODATA VALUES ('poi-park-2-fr', 'map-park', 1, 48.8618, 2.3379, 0);
INSERT INTO GEODATA VALUES ('poi-park-2-en', 'map-park', 1, 48.8618, 2.3379, 0);
INSERT INTO GEODATA VALUES ('poi-park-3-fr', 'map-park', 1, 48.8625, 2.3392, 0);
INSERT INTO GEODATA VALUES ('poi-park-3-en', 'map-park', 1, 48.8625, 2.3392, 0);

INSERT INTO ARTWORK VALUES ('poi-city-1-fr', 'Hôtel de ville', 'building', '1652', 'architecture', 'civil', '40 x 25 m', 'MH-001', NULL, NULL, NULL, NULL, NULL, NULL);
INSERT INTO ARTWORK VALUES ('poi-city-3-fr', 'Cathédrale', 'building', '1250', 'architecture', 'religious', '90 x 40 m', 'MH-002', NULL, NULL, NULL, NULL, NULL, NULL);
INSERT INTO ARTWORK VALUES ('poi-park-2-fr', 'Fontaine', 'sculpture', '1880', 'sculpture', 'fountain', '6 m', 'PK-001', NULL, NULL, NULL, NULL, NULL, NULL);
INSERT INTO TEXT VALUES ('poi-city-2-fr', 'Le marché', NULL, '1900', 'history', NULL, NULL, 'trade', NULL, NULL);
INSERT INTO ARTWORK VALUES ('poi-city-1-en', 'Town hall', 'building', '1652', 'architecture', 'civil', '40 x 25 m', 'MH-001', NULL, NULL, NULL, NULL, NULL, NULL);
INSERT INTO ARTWORK VALUES ('poi-city-3-en', 'Cathedral', 'building', '1250', 'architecture', 'religious', '90 x 40 m', 'MH-002', NULL, NULL, NULL, NULL, NULL, NULL);
INSERT INTO ARTWORK VALUES ('poi-park-2-en', 'Fountain', 'sculpture', '1880', 'sculpture', 'fountain', '6 m', 'PK-001', NULL, NULL, NULL, NULL, NULL, NULL);
INSERT INTO TEXT VALUES ('poi-city-2-en', 'The market', NULL, '1900', 'history', NULL, NULL, 'trade', NULL, NULL);
INSERT INTO PERSON VALUES ('person-architect', 'Martin', 'Jeanne', 'French', 'F', 'Architect', '1610', 'Paris', '1680', 'Paris', '<p>Architect of the town hall.</p>');
INSERT INTO TIME_INFORMATIONS VALUES ('tour-city-fr', '45', 'min');
INSERT INTO TIME_INFORMATIONS VALUES ('tour-city-en', '45', 'min');
INSERT INTO TIME_INFORMATIONS VALUES ('tour-park-fr', '45', 'min');
INSERT INTO TIME_INFORMATIONS VALUES ('tour-park-en', '45', 'min');
INSERT INTO SOUNDLOCALISATION VALUES ('poi-park-2-fr', 1, 1, 0, 1, 20, 100);
INSERT INTO SOUNDLOCALISATION VALUES ('poi-park-2-en', 1, 1, 0, 1, 20, 100);
INSERT INTO LIVE_TRANSLATE VALUES ('poi-city-3-fr', '239.255.42.42', 5000, 'cat', 2, '%s/%d.mp3');
INSERT INTO LIVE_TRANSLATE VALUES ('poi-city-3-en', '239.255.42.42', 5000, 'cat', 2, '%s/%d.mp3');

COMMIT;
