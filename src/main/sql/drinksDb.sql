-- Builds src/main/assets/drinksDb.jet (sqlite3 drinksDb.jet < drinksDb.sql). Made-up drinks.
CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE allDrinks (_id INTEGER PRIMARY KEY AUTOINCREMENT, Drink_Name TEXT NOT NULL UNIQUE,
  Drink_Description TEXT NOT NULL DEFAULT '',
  Drink_Shots0 TEXT NOT NULL DEFAULT '', Drink_Shots1 TEXT NOT NULL DEFAULT '', Drink_Shots2 TEXT NOT NULL DEFAULT '',
  Drink_Shots3 TEXT NOT NULL DEFAULT '', Drink_Shots4 TEXT NOT NULL DEFAULT '', Drink_Shots5 TEXT NOT NULL DEFAULT '',
  Drink_Image TEXT NOT NULL DEFAULT '', Drink_Courtesy0 TEXT NOT NULL DEFAULT '', Drink_Courtesy1 TEXT NOT NULL DEFAULT '',
  Drink_Category INTEGER NOT NULL DEFAULT 1, isClassic INTEGER NOT NULL DEFAULT 0,
  isFavorite INTEGER NOT NULL DEFAULT 0, last_version_number INTEGER NOT NULL DEFAULT 0);
CREATE TABLE likeability (_id INTEGER PRIMARY KEY AUTOINCREMENT, Drink_Name TEXT NOT NULL UNIQUE, like INTEGER NOT NULL);
CREATE TABLE categories (_id INTEGER PRIMARY KEY AUTOINCREMENT, Category TEXT NOT NULL, Ingredient TEXT NOT NULL UNIQUE,
  UserHas INTEGER NOT NULL DEFAULT 0, Description TEXT NOT NULL DEFAULT '', AlcoholContent TEXT NOT NULL DEFAULT '');
CREATE TABLE categoryTypes (_id INTEGER PRIMARY KEY AUTOINCREMENT, Drink_Category TEXT NOT NULL UNIQUE, Type INTEGER NOT NULL);
CREATE TABLE drinkCategory (_id INTEGER PRIMARY KEY AUTOINCREMENT, Drink_Category TEXT NOT NULL);
CREATE TABLE version_information (_id INTEGER PRIMARY KEY AUTOINCREMENT, version INTEGER NOT NULL, date TEXT NOT NULL DEFAULT '');
CREATE TABLE dbinfo (Version INTEGER NOT NULL);

INSERT INTO dbinfo VALUES (3);
INSERT INTO version_information (version, date) VALUES (4, '2024-01-01');
INSERT INTO drinkCategory (Drink_Category) VALUES ('Cocktails'), ('Martinis'), ('Margaritas'), ('Hot Drinks'), ('Shots'), ('Classics');
INSERT INTO categoryTypes (Drink_Category, Type) VALUES ('Spirits', 1), ('Liqueurs', 2), ('Mixers', 3), ('Garnishes', 4);
INSERT INTO categories (Category, Ingredient, UserHas, Description, AlcoholContent) VALUES
 ('Spirits', 'Vodka', 1, 'Clear grain spirit.', '40%'),
 ('Spirits', 'Gin', 0, 'Juniper spirit.', '40%'),
 ('Spirits', 'Rum', 1, 'Sugar cane spirit.', '40%'),
 ('Spirits', 'Tequila', 0, 'Agave spirit.', '40%'),
 ('Spirits', 'Brandy', 0, 'Grape spirit.', '40%'),
 ('Spirits', 'Whiskey', 0, 'Aged grain spirit.', '43%'),
 ('Liqueurs', 'Triple Sec', 0, 'Orange liqueur.', '30%'),
 ('Liqueurs', 'Coffee Liqueur', 0, 'Sweet coffee liqueur.', '20%'),
 ('Liqueurs', 'Amaretto', 0, 'Almond liqueur.', '24%'),
 ('Mixers', 'Lime Juice', 1, 'Fresh lime juice.', '0%'),
 ('Mixers', 'Orange Juice', 1, 'Fresh orange juice.', '0%'),
 ('Mixers', 'Cranberry Juice', 0, 'Tart berry juice.', '0%'),
 ('Mixers', 'Ginger Ale', 0, 'Sweet ginger soda.', '0%'),
 ('Mixers', 'Cola', 0, 'Cola soda.', '0%'),
 ('Mixers', 'Apple Cider', 0, 'Pressed apple juice.', '0%'),
 ('Mixers', 'Hot Cocoa', 0, 'Warm cocoa drink.', '0%'),
 ('Mixers', 'Hot Coffee', 0, 'Hot brewed coffee.', '0%'),
 ('Garnishes', 'Mint', 0, 'Fresh mint leaves.', '0%'),
 ('Garnishes', 'Nutmeg', 0, 'Grated spice.', '0%'),
 ('Garnishes', 'Sugar Syrup', 0, 'Sugar dissolved in water.', '0%'),
 ('Ignore', 'Ice Cubes', 1, '', ''),
 ('Ignore', 'Water', 1, '', ''),
 ('Ignore', 'Salt', 1, '', '');

INSERT INTO allDrinks (Drink_Name, Drink_Description, Drink_Shots0, Drink_Shots1, Drink_Shots2, Drink_Shots3, Drink_Image,
  Drink_Category, isClassic, last_version_number) VALUES
 ('Amber Harbor', 'Shake with ice and strain into a short glass.', '2 oz Whiskey', '1 oz Amaretto', '1 oz Orange Juice', 'Ice Cubes', 'amber_harbor', 1, 1, 1),
 ('Berry Mule', 'Build over ice and top with ginger ale.', '2 oz Vodka', '2 oz Cranberry Juice', '3 oz Ginger Ale', 'Ice Cubes', '', 1, 0, 4),
 ('Blue Lantern', 'Stir with ice and strain into a chilled glass.', '2 oz Gin', '1 oz Triple Sec', 'Ice Cubes', '', 'blue_lantern', 2, 0, 3),
 ('Copper Kettle', 'Warm the cider and add the brandy.', '1 oz Brandy', '6 oz Apple Cider', 'dash Nutmeg', '', '', 4, 0, 1),
 ('Desert Sunrise', 'Shake with ice and pour into a salt-rimmed glass.', '2 oz Tequila', '1 oz Triple Sec', '1 oz Lime Juice', 'Salt', 'desert_sunrise', 3, 0, 2),
 ('Ember Shot', 'Layer in a shot glass.', '1 oz Coffee Liqueur', '1 oz Whiskey', '', '', '', 5, 0, 1),
 ('Foggy Pier', 'Shake with ice and strain.', '2 oz Rum', '1 oz Lime Juice', '1 oz Sugar Syrup', 'Ice Cubes', '', 1, 0, 3),
 ('Garden Gimlet', 'Shake with ice and strain into a chilled glass.', '2 oz Gin', '1 oz Lime Juice', '1/2 oz Sugar Syrup', 'Ice Cubes', 'garden_gimlet', 2, 1, 1),
 ('Harvest Toddy', 'Pour hot water over the whiskey and stir.', '2 oz Whiskey', '4 oz Water', '1 tsp Sugar Syrup', 'dash Nutmeg', 'harvest_toddy', 4, 1, 2),
 ('Island Drift', 'Build over ice and stir.', '2 oz Rum', '3 oz Orange Juice', 'Ice Cubes', '', '', 1, 0, 1),
 ('Jade Margarita', 'Shake with ice and strain into a salt-rimmed glass.', '2 oz Tequila', '1 oz Lime Juice', '1 oz Triple Sec', 'Mint', '', 3, 0, 4),
 ('Kettle Cocoa', 'Stir the liqueur into the hot chocolate.', '1 oz Coffee Liqueur', '6 oz Hot Cocoa', '', '', '', 4, 0, 1),
 ('Lime Spark', 'Shake hard and pour into a shot glass.', '1 oz Vodka', '1/2 oz Lime Juice', '', '', 'lime_spark', 5, 0, 3),
 ('Midnight Martini', 'Stir with ice and strain into a chilled glass.', '2 oz Vodka', '1/2 oz Coffee Liqueur', 'Ice Cubes', '', '', 2, 1, 1),
 ('Moonlit Margarita', 'Blend with ice until smooth.', '2 oz Tequila', '1 oz Triple Sec', '2 oz Lime Juice', 'Ice Cubes', '', 3, 0, 1),
 ('Nutmeg Flip', 'Pour the brandy into hot coffee.', '1 oz Brandy', '6 oz Hot Coffee', 'dash Nutmeg', '', '', 4, 0, 2),
 ('Orchard Sour', 'Shake with ice and strain.', '2 oz Whiskey', '1 oz Apple Cider', '1 oz Lime Juice', 'Ice Cubes', 'orchard_sour', 1, 1, 1),
 ('Pepper Shot', 'Chill and pour into a shot glass.', '1 oz Vodka', 'dash Salt', '', '', '', 5, 0, 1),
 ('Quiet Storm', 'Build over ice and top with ginger ale.', '2 oz Rum', '4 oz Ginger Ale', 'Ice Cubes', '', '', 1, 0, 4),
 ('River Rum Punch', 'Stir everything in a jug with ice.', '2 oz Rum', '2 oz Orange Juice', '2 oz Cranberry Juice', 'Ice Cubes', 'river_rum_punch', 1, 0, 1),
 ('Salted Melon Margarita', 'Shake with ice and serve in a salt-rimmed glass.', '2 oz Tequila', '1 oz Lime Juice', 'Salt', '', '', 3, 0, 3),
 ('Tidal Shot', 'Pour into a shot glass.', '1 oz Rum', '1/2 oz Amaretto', '', '', '', 5, 0, 2),
 ('Tin Roof Martini', 'Stir with ice and strain.', '2 oz Gin', '1/2 oz Amaretto', 'Ice Cubes', '', '', 2, 0, 2),
 ('Upstream Shooter', 'Pour into a shot glass and drink at once.', '1 oz Tequila', '1/2 oz Lime Juice', '', '', '', 5, 0, 1),
 ('Velvet Vodka Martini', 'Stir with ice and strain into a chilled glass.', '3 oz Vodka', '1/2 oz Triple Sec', 'Ice Cubes', '', 'velvet_vodka_martini', 2, 0, 1),
 ('Winter Cider', 'Warm the cider and stir in the rum.', '1 oz Rum', '6 oz Apple Cider', 'dash Nutmeg', '', '', 4, 0, 3),
 ('Xylo Sour', 'Shake with ice and strain.', '2 oz Brandy', '1 oz Lime Juice', '1/2 oz Sugar Syrup', 'Ice Cubes', '', 1, 0, 1),
 ('Yellow Kite Margarita', 'Shake with ice and strain into a salt-rimmed glass.', '2 oz Tequila', '2 oz Orange Juice', '1 oz Lime Juice', 'Salt', 'yellow_kite', 3, 0, 2),
 ('Zesty Ginger Fizz', 'Build over ice and stir.', '2 oz Vodka', '4 oz Ginger Ale', '1/2 oz Lime Juice', 'Ice Cubes', '', 1, 0, 1),
 ('Cola Cooler', 'Build over ice.', '2 oz Rum', '4 oz Cola', 'Ice Cubes', '', '', 1, 0, 2);
UPDATE allDrinks SET isFavorite = 1 WHERE Drink_Name = 'Island Drift';
UPDATE allDrinks SET Drink_Courtesy0 = 'Harbor Home Bar', Drink_Courtesy1 = 'http://www.drinkhost.example/' WHERE Drink_Name = 'Amber Harbor';
